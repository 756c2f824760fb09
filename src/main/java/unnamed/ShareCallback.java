package unnamed;

import android.support.annotation.NonNull;

/**
 * Result of a share to a platform: sent, the platform's error, or a cancel. setLoading tells
 * when the share is preparing its files.
 */
public interface ShareCallback {
    void setLoading(boolean loading);

    void onSuccess();

    void onError(@NonNull ErrorInfo info);

    void onCancel();
}
