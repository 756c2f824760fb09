// Stands in for ExoPlayer's source.MediaSource (not served): something SimpleExoPlayer can prepare.
package com.google.android.exoplayer2x.source;

public interface MediaSource {

    final class MediaPeriodId {
        public final int periodIndex;

        public MediaPeriodId(int periodIndex) {
            this.periodIndex = periodIndex;
        }
    }
}
