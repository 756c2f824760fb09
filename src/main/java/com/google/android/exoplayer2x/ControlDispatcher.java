/*
 * Declares the calls through which play/pause, seeking, repeat mode, shuffle mode and stopping are
 * applied to a Player; each call reports back with a boolean.
 */
package com.google.android.exoplayer2x;

public interface ControlDispatcher {
    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);

    boolean dispatchSeekTo(Player player, int windowIndex, long positionMs);

    boolean dispatchSetRepeatMode(Player player, int repeatMode);

    boolean dispatchSetShuffleModeEnabled(Player player, boolean shuffleModeEnabled);

    boolean dispatchStop(Player player, boolean resetPosition);
}
