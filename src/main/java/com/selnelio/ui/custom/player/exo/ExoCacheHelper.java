/*
 * Builds the ExoPlayer data-source factory for one player. Reads go through OkHttp and, when both
 * a cache directory and a URL are set, through a disk cache in that directory. Caches live in a
 * static map keyed by directory, so every helper using the same directory string shares one
 * SimpleCache that never evicts. getFactory registers a listener on that shared cache under the
 * URL key, release removes it, and isCached reports whether every stored span for the URL exists
 * on disk.
 */
package com.selnelio.ui.custom.player.exo;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.exoplayer2x.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2x.upstream.DataSource;
import com.google.android.exoplayer2x.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2x.upstream.cache.Cache;
import com.google.android.exoplayer2x.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2x.upstream.cache.CacheSpan;
import com.google.android.exoplayer2x.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2x.upstream.cache.SimpleCache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableSet;

import okhttp3.Call;
import okhttp3.OkHttpClient;

class ExoCacheHelper {
    /**
     * Holds one Cache per exact directory string for the whole process; no entry is ever removed
     * here.
     */
    private static final Map<String, Cache> CACHE_MAP = new HashMap<>();
    /**
     * One OkHttp client serves every helper and player.
     */
    private static final Call.Factory OKHTTP_FACTORY = new OkHttpClient();
    private Listeners listeners = new Listeners();
    private Cache listenedCache;
    private String listenedKey;
    private String dir;
    private String url;

    private DataSource.Factory defaultFactory;
    private DataSource.Factory factory;
    private Context context;
    private String userAgent;

    ExoCacheHelper(Context context, String userAgent) {
        // Keeps the application context instead of the one passed in, so the helper does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
        this.defaultFactory = buildBaseFactory();
    }

    private DataSource.Factory buildBaseFactory() {
        // DefaultDataSourceFactory handles local URIs itself and sends network URIs to the OkHttp
        // factory.
        return new DefaultDataSourceFactory(this.context, null,
                new OkHttpDataSourceFactory(OKHTTP_FACTORY, userAgent, null));
    }

    DataSource.Factory getFactory() {
        if (!TextUtils.isEmpty(this.dir) && !TextUtils.isEmpty(this.url)) {
            // defaultFactory is only ever the DefaultDataSourceFactory built in the constructor,
            // so this test is false and the cache branch runs on every call with dir and url set.
            // Each such call creates a new CacheDataSourceFactory.
            boolean canCached = this.defaultFactory instanceof CacheDataSourceFactory;
            if (!canCached) {
                Cache cache = getCache(this.dir);
                // The listener from the previous URL is removed before a new one is added;
                // otherwise listeners would pile up on the shared cache.
                release();
                this.listenedCache = cache;
                this.listenedKey = generateCacheKey(this.url);
                cache.addListener(this.listenedKey, this.listeners);
                this.factory = new CacheDataSourceFactory(cache, this.defaultFactory);
            }
        } else {
            // Without both a directory and a URL, data streams uncached.
            this.factory = this.defaultFactory;
        }
        return factory;
    }

    boolean isCached() {
        if (TextUtils.isEmpty(this.dir) || TextUtils.isEmpty(this.url))
            return false;

        NavigableSet<CacheSpan> spans = getCache(this.dir).getCachedSpans(generateCacheKey(this.url));
        if (spans.isEmpty()) {
            return false;
        } else {
            // Every stored span must be complete and its file present. Whether the spans cover the
            // whole resource is not checked, so a partly downloaded URL with intact spans still
            // counts as cached.
            for (CacheSpan span : spans) {
                if (!span.isCached || span.file == null || !span.file.exists()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Removes the listener that getFactory added to the shared cache.
     */
    void release() {
        if (this.listenedCache != null) {
            this.listenedCache.removeListener(this.listenedKey, this.listeners);
            this.listenedCache = null;
        }
    }

    String getDir() {
        return dir;
    }

    String getUrl() {
        return url;
    }

    void setDir(String dir) {
        this.dir = dir;
    }

    void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same as setUrl followed by getFactory.
     */
    DataSource.Factory cache(String url) {
        this.url = url;
        return getFactory();
    }


    private static Cache getCache(String dir) {
        Cache cache = CACHE_MAP.get(dir);
        if (cache == null) {
            // Created on first use; NoOpCacheEvictor means the directory grows without limit.
            cache = new SimpleCache(new File(dir), new NoOpCacheEvictor());
            CACHE_MAP.put(dir, cache);
        }

        return cache;
    }

    private static String generateCacheKey(String url) {
        // The key is the URL itself, so two helpers with the same directory and URL read and write
        // the same cached data.
        return url;
    }

    /**
     * All three callbacks are empty, so registering this listener only adds an entry to the
     * cache's listener list.
     */
    private static class Listeners implements Cache.Listener {
        @Override
        public void onSpanAdded(Cache cache, CacheSpan cacheSpan) {

        }

        @Override
        public void onSpanRemoved(Cache cache, CacheSpan cacheSpan) {

        }

        @Override
        public void onSpanTouched(Cache cache, CacheSpan oldCacheSpan, CacheSpan newCacheSpan) {

        }
    }
}
