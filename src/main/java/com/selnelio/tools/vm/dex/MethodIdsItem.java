/*
 * Plain holder for three indexes; getSize returns 8, the sum of its field widths, 2+2+4 bytes.
 */
package com.selnelio.tools.vm.dex;

final class MethodIdsItem {
    public short class_idx;
    public short proto_idx;
    public int name_idx;
    @Override
    public String toString() {
    	return "class_idx:" + class_idx + "," +
               "proto_idx:" + proto_idx + "," +
    		   "name_idx:" + name_idx;
    }
    public static int getSize() {
    	return 8;
    }
}
