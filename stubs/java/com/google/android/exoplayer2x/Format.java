// Stands in for ExoPlayer's Format (not served): the video size of the playing media.
package com.google.android.exoplayer2x;

public final class Format {
    public final int width;
    public final int height;

    public Format(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
