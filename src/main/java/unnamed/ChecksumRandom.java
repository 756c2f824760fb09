/*
 * Keeps a three-word state that is stirred one byte at a time through a 256-entry table and a
 * multiply step. seed resets the words to fixed constants and feeds each char's low byte to
 * update, so equal chars always give equal state.
 */
package unnamed;

public class ChecksumRandom {
    public static final int[] CRC_TABLE = new int[256];
    static {
        for (int i = 0; i < 256; i++) {
            int r = i;
            for (int j = 0; j < 8; j++)
                if ((r & 1) == 1)
                    r = (r >>> 1) ^ 0xedb88320;
                else
                    r >>>= 1;
            CRC_TABLE[i] = r;
        }
    }

    public final int[] state = new int[3];

    public void seed(char[] codes) {
        state[0] = 0x12345678;
        state[1] = 0x23456789;
        state[2] = 0x34567890;
        for (int i = 0; i < codes.length; i++) {
            update((byte) (codes[i] & 0xff));
        }
    }

    public void update(byte value) {
        state[0] = CRC_TABLE[(state[0] ^ value) & 0xff] ^ (state[0] >>> 8);
        state[1] = state[1] + (state[0] & 0xff);
        state[1] = 0x08088405 * state[1] + 1;
        state[2] = CRC_TABLE[(state[2] ^ (byte) (state[1] >> 24)) & 0xff] ^ (state[2] >>> 8);
    }

    public byte nextByte() {
        // Setting bit 1 keeps t nonzero; the byte returned is bits 8 to 15 of t times t^1, and
        // reading it leaves the state unchanged.
        int t = state[2] | 2;
        return (byte) ((t * (t ^ 1)) >>> 8);
    }
}
