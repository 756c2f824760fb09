/*
 * Empty class with no fields or methods.
 */
package com.selnelio.dao.serialize;

public class DataPackage {
}
