// Stands in for ExoPlayer's upstream.DefaultBandwidthMeter (not served): nothing to measure with the platform player.
package com.google.android.exoplayer2x.upstream;

public final class DefaultBandwidthMeter {
}
