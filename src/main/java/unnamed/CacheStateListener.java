/*
 * Maps TransferListener's events onto cache callbacks: onStart calls onCacheLoading, onTransfer
 * calls onCacheReady and onEnd calls onCacheError, each with the same CacheState. Implementers
 * supply only the three @UiThread methods; overriding a default bypasses its mapping.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;

public interface CacheStateListener extends TransferListener {

    @UiThread
    void onCacheLoading(@NonNull CacheState cacheState);

    @UiThread
    void onCacheReady(@NonNull CacheState cacheState);

    @UiThread
    void onCacheError(@NonNull CacheState cacheState);

    @Override
    default void onStart(CacheState cacheState) {
        onCacheLoading(cacheState);
    }

    @Override
    default void onTransfer(CacheState cacheState) {
        onCacheReady(cacheState);
    }

    @Override
    default void onEnd(CacheState cacheState) {
        onCacheError(cacheState);
    }
}
