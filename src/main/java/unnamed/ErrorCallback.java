package unnamed;

import android.support.annotation.NonNull;

/**
 * Error half of a result callback: ad sessions and provider callbacks report failures through it.
 */
public interface ErrorCallback<T> {
    void onError(int code, @NonNull String message);
}
