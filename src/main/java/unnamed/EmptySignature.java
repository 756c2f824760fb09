/*
 * A key that adds nothing to a digest, shared as the single EMPTY instance.
 */
package unnamed;

import android.support.annotation.NonNull;

import java.security.MessageDigest;

public final class EmptySignature implements Key {
    public static final EmptySignature EMPTY = new EmptySignature();

    @Override
    public void updateDigest(@NonNull MessageDigest messageDigest) {
        // Do nothing.
    }

    @Override
    public String toString() {
        return "EmptySignature";
    }
}
