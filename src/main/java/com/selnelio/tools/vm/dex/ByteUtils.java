package com.selnelio.tools.vm.dex;

/**
 * Byte helpers for reading dex structures (little-endian, as dex files are).
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte[] int2Byte(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * Two lower-case hex digits per byte, e.g. {0x0a, 0xff} gives "0aff"; null gives "".
     */
    public static String bytesToHexString(byte[] bytes) {
        if (null == bytes) return "";
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return builder.toString();
    }
}
