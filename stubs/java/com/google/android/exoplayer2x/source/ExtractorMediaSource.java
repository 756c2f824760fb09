// Stands in for ExoPlayer's source.ExtractorMediaSource (not served): one media uri, opened through its
// DataSource.Factory, and the listeners told of its loading.
package com.google.android.exoplayer2x.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2x.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2x.upstream.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    public final Uri uri;
    public final DataSource.Factory dataSourceFactory;
    private final List<Handler> handlers = new ArrayList<>();
    private final List<MediaSourceEventListener> listeners = new ArrayList<>();

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    /**
     * There is no null check here; ExoPlayer rejects a null handler or a null listener.
     */
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        handlers.add(handler);
        listeners.add(eventListener);
    }

    /** The uri the platform player opens: the data source may serve it from a cache. */
    public Uri open() {
        return dataSourceFactory == null ? uri : dataSourceFactory.createDataSource().open(uri);
    }

    public void dispatchLoadStarted(final int windowIndex, final long startMs, final long endMs) {
        for (int i = 0; i < listeners.size(); i++) {
            final MediaSourceEventListener listener = listeners.get(i);
            handlers.get(i).post(() -> listener.onLoadStarted(windowIndex, new MediaPeriodId(windowIndex),
                    new MediaSourceEventListener.LoadEventInfo(uri, android.os.SystemClock.elapsedRealtime()),
                    new MediaSourceEventListener.MediaLoadData(startMs, endMs)));
        }
    }

    public void dispatchLoadCompleted(final int windowIndex, final long startMs, final long endMs) {
        for (int i = 0; i < listeners.size(); i++) {
            final MediaSourceEventListener listener = listeners.get(i);
            handlers.get(i).post(() -> listener.onLoadCompleted(windowIndex, new MediaPeriodId(windowIndex),
                    new MediaSourceEventListener.LoadEventInfo(uri, android.os.SystemClock.elapsedRealtime()),
                    new MediaSourceEventListener.MediaLoadData(startMs, endMs)));
        }
    }

    public void dispatchLoadError(final int windowIndex, final IOException error) {
        for (int i = 0; i < listeners.size(); i++) {
            final MediaSourceEventListener listener = listeners.get(i);
            handlers.get(i).post(() -> listener.onLoadError(windowIndex, new MediaPeriodId(windowIndex),
                    new MediaSourceEventListener.LoadEventInfo(uri, android.os.SystemClock.elapsedRealtime()),
                    new MediaSourceEventListener.MediaLoadData(com.google.android.exoplayer2x.C.TIME_UNSET,
                            com.google.android.exoplayer2x.C.TIME_UNSET), error, false));
        }
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * The extractors factory is ignored here, while ExoPlayer's factory uses it to choose the
         * container extractors.
         */
        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            return this;
        }

        /**
         * The value is ignored in this stub, while ExoPlayer passes it on to its loader.
         */
        public Factory setContinueLoadingCheckIntervalBytes(int continueLoadingCheckIntervalBytes) {
            return this;
        }

        /**
         * The retry count is ignored here, while ExoPlayer uses it when retrying failed loads.
         */
        public Factory setMinLoadableRetryCount(int minLoadableRetryCount) {
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory);
        }
    }
}
