// Stands in for ExoPlayer's upstream.cache.SimpleCache (not served): one whole file per key in the cache
// folder; a key is cached when its file is there.
package com.google.android.exoplayer2x.upstream.cache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.TreeSet;

public final class SimpleCache implements Cache {
    private final File cacheDir;
    private final Map<String, List<Listener>> listeners = new HashMap<>();

    public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        cacheDir.mkdirs();
    }

    /** The file that holds the whole content of a key. */
    public File getCacheFile(String key) {
        return new File(cacheDir, Integer.toHexString(key.hashCode()) + ".exo");
    }

    @Override
    public synchronized NavigableSet<CacheSpan> addListener(String key, Listener listener) {
        List<Listener> list = listeners.get(key);
        if (list == null) listeners.put(key, list = new ArrayList<>());
        if (!list.contains(listener)) list.add(listener);
        return getCachedSpans(key);
    }

    @Override
    public synchronized void removeListener(String key, Listener listener) {
        List<Listener> list = listeners.get(key);
        if (list != null && list.remove(listener) && list.isEmpty()) listeners.remove(key);
    }

    @Override
    public synchronized NavigableSet<CacheSpan> getCachedSpans(String key) {
        TreeSet<CacheSpan> spans = new TreeSet<>();
        File file = getCacheFile(key);
        if (file.isFile()) spans.add(new CacheSpan(key, 0, file.length(), file));
        return spans;
    }
}
