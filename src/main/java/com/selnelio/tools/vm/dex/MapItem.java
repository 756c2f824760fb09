/*
 * Plain holder for one map entry; getSize returns 12, the sum of its field widths, 2+2+4+4 bytes.
 */
package com.selnelio.tools.vm.dex;

final class MapItem {
    public short type;
    public short unuse;
    public int size;
    public int offset;
    @Override
    public String toString() {
        return "type:" + type + ","
               + "unuse:" + unuse + ","
               +"size:" + size + ","
               +"offset:" + offset;
    }
    public static int getSize() {
    	return 12;
    }
}
