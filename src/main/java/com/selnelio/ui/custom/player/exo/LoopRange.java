/*
 * Keeps playback inside a window that runs from a start position for a set length, and replays it
 * a set number of times. It listens to both the player wrapper and a progress fetcher, whose fetch
 * interval it sets to 0. When progress passes the window end or the player completes, reloop
 * either seeks back to the start or, once the limit is reached, pauses and clears the count.
 */
package com.selnelio.ui.custom.player.exo;

class LoopRange {
    private final ExoPlayerWrapper wrapper;
    private final ProgressFetcher fetcher;
    private final InternalListener listener = new InternalListener();

    private long mStartMs;
    private long mDurationMs;
    private int mLoopLimit;
    private int mLoopTimes;

    /**
     * The duration argument is really an end position: start 2000 with duration 5000 gives a 3000
     * ms window, and an end before the start gives 0.
     */
    LoopRange(
            ExoPlayerWrapper wrapper,
            ProgressFetcher fetcher,
            long start,
            long duration,
            int loopLimit) {
        this.wrapper = wrapper;
        this.fetcher = fetcher;
        this.mStartMs = Math.max(0L, start);
        // Long.MIN_VALUE marks an open end, stored as -1, so the window runs to the end of the
        // media.
        this.mDurationMs = Long.MIN_VALUE == duration ? -1
                : Math.max(0L, duration - start);
        // A limit of 0 becomes 1, so the window plays once; a negative limit loops forever,
        // because reloop then neither pauses nor counts.
        this.mLoopLimit = loopLimit == 0 ? 1 : loopLimit;
        this.fetcher.setFetchInterval(0);
        this.wrapper.addListener(listener);
        this.fetcher.addListener(listener);
    }

    /**
     * Applies the same rules as the constructor and also clears the loop count.
     */
    void setParams(long start, long duration, int loopLimit) {
        this.mStartMs = Math.max(0L, start);
        this.mDurationMs = Long.MIN_VALUE == duration ? -1
                : Math.max(0L, duration - start);
        this.mLoopLimit = loopLimit == 0 ? 1 : loopLimit;
        this.mLoopTimes = 0;
    }

    int getLoopLimit() {
        return mLoopLimit;
    }

    long getStartMs() {
        return mStartMs;
    }

    long getDurationMs() {
        return mDurationMs;
    }

    private class InternalListener extends ExoListener
            implements ProgressFetcher.ProgressListener {
        private void reloop() {
            // With a limit of 3, the first two passes seek back and raise the count to 1 and then
            // 2; on the third pass the count of 2 reaches limit minus 1, so playback pauses after
            // three plays.
            if (mLoopLimit >= 0 && mLoopTimes >= mLoopLimit - 1) {
                wrapper.pause();
                mLoopTimes = 0;
            } else {
                wrapper.seekTo(mStartMs);
                if (mLoopLimit > 0) {
                    mLoopTimes++;
                }
            }
        }

        @Override
        public void onProgressChanged(long current, long duration) {
            // Progress more than 100 ms before the window start jumps back to it.
            if (current < mStartMs - 100L) {
                wrapper.seekTo(mStartMs);
            }

            if (mDurationMs == -1) {
                // An open-ended window ends 100 ms before the media duration reported by the
                // fetcher.
                if (current >= duration - 100L) {
                    reloop();
                }
            } else {
                if (current >= mStartMs + mDurationMs) {
                    reloop();
                }
            }
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            reloop();
            // start runs after reloop in both of its branches.
            wrapper.start();
        }

        @Override
        public void onPrepared() {
            super.onPrepared();
            // Each new prepare or reset starts counting passes again from zero.
            mLoopTimes = 0;
        }

        @Override
        public void reset() {
            super.reset();
            mLoopTimes = 0;
        }
    }
}
