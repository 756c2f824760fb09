package unnamed;

import android.util.Base64;

/**
 * The encoder ChunkedSha1Hasher's file hash ends with: URL-safe Base64 without line breaks, as
 * that chunked SHA-1 (etag) form writes it.
 */
public final class Base64Encoder {
    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
