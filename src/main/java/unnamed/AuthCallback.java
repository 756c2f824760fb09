package unnamed;

import android.support.annotation.NonNull;

/**
 * Result of a platform sign-in: the platform user, the platform's error, or a cancel.
 */
public interface AuthCallback {
    void onSuccess(@NonNull ThirdPartyLogin.AuthResult result);

    void onError(@NonNull ErrorInfo info);

    void onCancel();
}
