// Stands in for ExoPlayer's source.TrackGroupArray (not served): how many track groups a renderer has.
package com.google.android.exoplayer2x.source;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray(0);

    public final int length;

    public TrackGroupArray(int length) {
        this.length = length;
    }
}
