/*
 * Declares an empty public class with no fields or methods.
 */
package com.selnelio.dao.db;

public class Placeholder {
}
