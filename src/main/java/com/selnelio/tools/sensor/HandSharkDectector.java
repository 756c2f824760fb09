/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.selnelio.tools.sensor;

public class HandSharkDectector {
}
