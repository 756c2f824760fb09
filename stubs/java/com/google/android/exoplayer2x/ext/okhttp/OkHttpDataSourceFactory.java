// Stands in for ExoPlayer's okhttp extension (not served): the platform player streams http(s) uris itself.
package com.google.android.exoplayer2x.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2x.upstream.DataSource;
import com.google.android.exoplayer2x.upstream.TransferListener;

import okhttp3.Call;

public final class OkHttpDataSourceFactory implements DataSource.Factory {
    public final Call.Factory callFactory;
    public final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, TransferListener listener) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return (Uri uri) -> uri;
    }
}
