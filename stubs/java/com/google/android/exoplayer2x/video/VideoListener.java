// Stands in for ExoPlayer's video.VideoListener (not served).
package com.google.android.exoplayer2x.video;

public interface VideoListener {
    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame();
}
