package com.selnelio.tools.security;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要与十六进制工具
 */
public final class EncryptKits {

    private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();
    private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

    private EncryptKits() {
    }

    /**
     * MD5 of the UTF-8 text as 32 hex digits, upper case when asked.
     */
    public static String MD5(String text, boolean upperCase) {
        return hash(text.getBytes(Charset.forName("utf-8")), HashType.MD5, upperCase);
    }

    public static String hash(byte[] bytes, HashType type, boolean upperCase) {
        return toHex(digest(type).digest(bytes), upperCase);
    }

    /**
     * Digest of a file's content; null when it can't be read.
     */
    public static String hashFile(String path, HashType type, boolean upperCase) {
        MessageDigest digest = digest(type);
        try (InputStream in = new FileInputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int len; (len = in.read(buffer)) != -1; ) {
                digest.update(buffer, 0, len);
            }
        } catch (IOException e) {
            return null;
        }
        return toHex(digest.digest(), upperCase);
    }

    public static String toHex(byte[] bytes, boolean upperCase) {
        char[] table = upperCase ? HEX_UPPER : HEX_LOWER;
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = table[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = table[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    /**
     * The cipher of the app's encrypted configuration is not part of this build: always fails.
     */
    public static byte[] decrypt(byte[] data, String key) {
        throw new UnsupportedOperationException("encrypted configuration is not supported");
    }

    /**
     * Values inside the encrypted configuration; not part of this build: always fails.
     */
    public static byte[] decodeValue(String value) {
        throw new UnsupportedOperationException("encrypted configuration is not supported");
    }

    private static MessageDigest digest(HashType type) {
        try {
            return MessageDigest.getInstance(type.algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
