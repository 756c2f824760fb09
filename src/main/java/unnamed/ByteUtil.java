/*
 * Static byte helpers for range checks, byte-order swaps, comparing array ranges and rethrowing
 * checked exceptions without declaring them.
 */
package unnamed;

import java.nio.charset.Charset;

public final class ByteUtil {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing the two values is negative if either one is. Comparing size - offset avoids
        // overflow. For example, size=10, offset=4 and byteCount=7 throws, because 6 < 7.
        if((offset|byteCount) < 0L || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", new Object[]{Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)}));
        }
    }

    public static void sneakyRethrow(final Throwable throwable) {
        // T is inferred as RuntimeException, so no checked exception has to be declared. The
        // erased cast throws the original throwable, and this method never returns.
        throw ByteUtil.<RuntimeException>rethrowUnchecked(throwable);
    }

    private @SuppressWarnings("unchecked") static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    public static boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount) {
        for(int i = 0; i < byteCount; ++i) {
            if(a[i + aOffset] != b[i + bOffset]) {
                return false;
            }
        }

        return true;
    }

    public static int reverseBytes(int i) {
        // Each byte is masked and moved to its mirrored position, so 0x11223344 becomes
        // 0x44332211.
        return (i&255)<<24|(i&'\uff00')<<8|(i&16711680)>>>8|(i&-16777216)>>>24;
    }

    public static short reverseBytes(short s) {
        int i = s&'\uffff';
        return (short)((i&255)<<8|(i&'\uff00')>>>8);
    }
}
