// Stands in for ExoPlayer's upstream.DefaultDataSourceFactory (not served): http(s) uris go through the
// base factory, local ones (file, asset, raw resource, content) open as they are.
package com.google.android.exoplayer2x.upstream;

import android.content.Context;
import android.net.Uri;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener listener,
                                    DataSource.Factory baseDataSourceFactory) {
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return uri -> {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                return baseDataSourceFactory.createDataSource().open(uri);
            }
            return uri;
        };
    }
}
