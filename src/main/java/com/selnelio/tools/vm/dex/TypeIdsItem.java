/*
 * Holds one int index, 4 bytes wide per getSize, printed through ByteUtils.
 */
package com.selnelio.tools.vm.dex;

final class TypeIdsItem {
   public int descriptor_idx;
   @Override
   public String toString() {
	   return ByteUtils.bytesToHexString(ByteUtils.int2Byte(descriptor_idx));
   }
   public static int getSize() {
	   return 4;
   }
}
