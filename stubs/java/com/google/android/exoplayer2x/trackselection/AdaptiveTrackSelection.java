// Stands in for ExoPlayer's trackselection.AdaptiveTrackSelection (not served): the platform player picks tracks.
package com.google.android.exoplayer2x.trackselection;

import com.google.android.exoplayer2x.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
