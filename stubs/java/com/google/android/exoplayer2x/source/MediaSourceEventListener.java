// Stands in for ExoPlayer's source.MediaSourceEventListener (not served): load events of a media source.
package com.google.android.exoplayer2x.source;

import java.io.IOException;

public interface MediaSourceEventListener {

    void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                       LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                         LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                        LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData);

    void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                     MediaLoadData mediaLoadData, IOException error, boolean wasCanceled);

    void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId);

    void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    /**
     * This holds only the uri and the time, while ExoPlayer's LoadEventInfo also carries the data
     * spec, the load duration and the bytes loaded.
     */
    final class LoadEventInfo {
        public final android.net.Uri uri;
        public final long elapsedRealtimeMs;

        public LoadEventInfo(android.net.Uri uri, long elapsedRealtimeMs) {
            this.uri = uri;
            this.elapsedRealtimeMs = elapsedRealtimeMs;
        }
    }

    /**
     * This keeps only the time span, while ExoPlayer's version also gives the data type, track
     * type and format.
     */
    final class MediaLoadData {
        /** Start of the loaded media in the window, or C.TIME_UNSET. */
        public final long mediaStartTimeMs;
        public final long mediaEndTimeMs;

        public MediaLoadData(long mediaStartTimeMs, long mediaEndTimeMs) {
            this.mediaStartTimeMs = mediaStartTimeMs;
            this.mediaEndTimeMs = mediaEndTimeMs;
        }
    }
}
