// Stands in for ExoPlayer's source.ClippingMediaSource (not served): a source played from startUs to endUs.
package com.google.android.exoplayer2x.source;

public final class ClippingMediaSource implements MediaSource {
    public final MediaSource mediaSource;
    public final long startPositionUs;
    /** C.TIME_END_OF_SOURCE plays to the end. */
    public final long endPositionUs;

    public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
        this.mediaSource = mediaSource;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }
}
