// Stands in for ExoPlayer's ExoPlayerFactory (not served): builds the MediaPlayer-backed SimpleExoPlayer.
package com.google.android.exoplayer2x;

import android.content.Context;

import com.google.android.exoplayer2x.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
