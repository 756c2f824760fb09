// Stands in for ExoPlayer's upstream.cache.CacheDataSourceFactory (not served): a key whose file is in the
// cache plays from that file, any other goes to the upstream factory.
package com.google.android.exoplayer2x.upstream.cache;

import android.net.Uri;

import com.google.android.exoplayer2x.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {
    private final Cache cache;
    private final DataSource.Factory upstreamFactory;

    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory) {
        this.cache = cache;
        this.upstreamFactory = upstreamFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            for (CacheSpan span : cache.getCachedSpans(uri.toString())) {
                if (span.isCached && span.file.exists()) return Uri.fromFile(span.file);
            }
            return upstreamFactory.createDataSource().open(uri);
        };
    }
}
