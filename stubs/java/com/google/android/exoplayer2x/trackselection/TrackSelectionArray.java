// Stands in for ExoPlayer's trackselection.TrackSelectionArray (not served).
package com.google.android.exoplayer2x.trackselection;

public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(int length) {
        this.length = length;
    }
}
