/*
 * Returns the CRC-32 of len bytes of buffer starting at off, using a new java.util.zip.CRC32 for
 * each call so that calls share no state.
 */
package unnamed;

import java.util.zip.CRC32;

public final class Crc32Utils {
    public static long crc32(byte[] buffer, int off, int len) {
        CRC32 crc32 = new CRC32();
        crc32.update(buffer, off, len);
        return crc32.getValue();
    }
}
