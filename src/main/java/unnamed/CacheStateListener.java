package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.selnelio.tools.http.multipart.download.CacheState;

/**
 * Cache progress callbacks; each is marked to run on the UI thread.
 */
public interface CacheStateListener {

    @UiThread
    void onCacheLoading(@NonNull CacheState cacheState);

    @UiThread
    void onCacheReady(@NonNull CacheState cacheState);

    @UiThread
    void onCacheError(@NonNull CacheState cacheState);
}
