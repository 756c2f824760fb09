package unnamed;

import android.util.Base64;

import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.security.HashType;

import java.nio.charset.Charset;

/**
 * Digests in the forms the app's callers use, over EncryptKits. The cipher of encrypt/decrypt
 * belonged to the app's native library, which is not in the tree: it is not rebuilt, so both fail
 * and the callers take their failure paths.
 */
public final class CryptoUtils {

    private CryptoUtils() {
    }

    /** MD5 of the text as hex. */
    public static String digest(String text, Boolean upperCase) {
        return EncryptKits.MD5(text, upperCase);
    }

    public static String hash(String text, boolean upperCase) {
        return EncryptKits.MD5(text, upperCase);
    }

    public static String stringDigest(String text, boolean upperCase) {
        return EncryptKits.MD5(text, upperCase);
    }

    public static String hashFile(String path, HashType type, boolean upperCase) {
        return EncryptKits.hashFile(path, type, upperCase);
    }

    /** MD5 of a signature's bytes as hex. */
    public static String signatureDigest(byte[] signature, boolean upperCase) {
        return EncryptKits.hash(signature, HashType.MD5, upperCase);
    }

    /** A certificate's signature bytes as hex. */
    public static String certificateDigest(byte[] signature, boolean upperCase) {
        return EncryptKits.toHex(signature, upperCase);
    }

    /** Base64, on one line when asked. */
    public static String encode(byte[] data, Boolean noWrap) {
        return Base64.encodeToString(data, noWrap ? Base64.NO_WRAP : Base64.DEFAULT);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text.getBytes(Charset.forName("utf-8")), Base64.DEFAULT);
    }

    public static byte[] encrypt(String text, String key) {
        throw new UnsupportedOperationException("the app's cipher is not part of this build");
    }

    public static byte[] decrypt(byte[] data, String key) {
        return EncryptKits.decrypt(data, key);
    }
}
