/*
 * Holds one int offset; getSize is its 4-byte width, and toString renders it through ByteUtils.
 */
package com.selnelio.tools.vm.dex;

final class StringIdsItem {
    public int string_data_off;
    @Override
    public String toString() {
    	return ByteUtils.bytesToHexString(ByteUtils.int2Byte(string_data_off));
    }
    public static int getSize() {
    	return 4;
    }
}
