// Stands in for ExoPlayer's upstream.DataSource (not served): here a data source only says which uri the
// platform player opens for a requested uri (a cached copy or the uri itself).
package com.google.android.exoplayer2x.upstream;

import android.net.Uri;

public interface DataSource {

    Uri open(Uri uri);

    interface Factory {
        DataSource createDataSource();
    }
}
