// Stands in for ExoPlayer's upstream.RawResourceDataSource (not served): the uri form of a raw resource.
package com.google.android.exoplayer2x.upstream;

import android.net.Uri;

public final class RawResourceDataSource {
    public static final String RAW_RESOURCE_SCHEME = "rawresource";

    private RawResourceDataSource() {
    }

    public static Uri buildRawResourceUri(int rawResourceId) {
        return Uri.parse(RAW_RESOURCE_SCHEME + ":///" + rawResourceId);
    }
}
