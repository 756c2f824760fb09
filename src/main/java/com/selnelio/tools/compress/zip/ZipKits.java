/*
 * Declares no members; because it is final, it cannot be subclassed.
 */
package com.selnelio.tools.compress.zip;

public final class ZipKits {

}
