// Stands in for ExoPlayer's Timeline (not served): the windows (clips) of the prepared source and their durations.
package com.google.android.exoplayer2x;

/**
 * Concrete and backed by arrays here, unlike ExoPlayer's abstract Timeline. Period below is empty.
 */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(new long[0], new boolean[0]);

    private final long[] durationsMs;
    private final boolean[] seekable;

    public Timeline(long[] durationsMs, boolean[] seekable) {
        this.durationsMs = durationsMs;
        this.seekable = seekable;
    }

    public final boolean isEmpty() {
        return durationsMs.length == 0;
    }

    public final int getWindowCount() {
        return durationsMs.length;
    }

    public final Window getWindow(int windowIndex, Window window) {
        window.durationMs = durationsMs[windowIndex];
        window.isSeekable = seekable[windowIndex];
        return window;
    }

    public static final class Window {
        public long durationMs;
        public boolean isSeekable;

        public long getDurationMs() {
            return durationMs;
        }
    }

    public static final class Period {
    }
}
