// Stands in for ExoPlayer's upstream.cache.Cache (not served): the cached spans of each key.
package com.google.android.exoplayer2x.upstream.cache;

import java.util.NavigableSet;

public interface Cache {

    interface Listener {
        void onSpanAdded(Cache cache, CacheSpan span);

        void onSpanRemoved(Cache cache, CacheSpan span);

        void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan);
    }

    NavigableSet<CacheSpan> addListener(String key, Listener listener);

    void removeListener(String key, Listener listener);

    NavigableSet<CacheSpan> getCachedSpans(String key);
}
