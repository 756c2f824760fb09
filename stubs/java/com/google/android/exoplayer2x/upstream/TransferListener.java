// Stands in for ExoPlayer's upstream.TransferListener (not served): the callers pass none.
package com.google.android.exoplayer2x.upstream;

public interface TransferListener {
}
