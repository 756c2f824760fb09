/*
 * Polls a wrapper's playback position on a handler and passes position and duration to registered
 * listeners. A self-reposting runnable reports only while the wrapper is seekable and a duration
 * is known, then schedules itself again after the fetch interval. The internal listener is
 * registered on the wrapper as a sync listener. It starts polling on start and stops it on pause,
 * completion, reset or error. It caches the duration once prepared, reporting position 0 then and
 * a final full position at completion.
 */
package com.selnelio.ui.custom.player.exo;

import android.os.Handler;

import com.selnelio.ui.custom.player.BufferState;

import java.util.ArrayList;
import java.util.List;

public class ProgressFetcher {
    private static final int FETCH_INTERVAL = 100;
    private List<ProgressListener> mListeners = new ArrayList<>(2);
    private int mFetchInterval = FETCH_INTERVAL;
    private final InternalListener mInternalListener = new InternalListener();
    private ExoPlayerWrapper mWrapper;
    /**
     * fetch runs even when nothing is reported, so polling continues until a callback removes it.
     */
    private final Runnable PROGRESS = () -> {
        // While no duration is cached, listeners receive no position.
        if (mWrapper.isSeekable() && 0 < mInternalListener.duration) {
            long position = mWrapper.getCurrentPosition();
            for (ProgressListener listener : mListeners) {
                listener.onProgressChanged(position, mInternalListener.duration);
            }
        }
        fetch();
    };
    private final Handler mHandler;

    ProgressFetcher(ExoPlayerWrapper wrapper, Handler handler) {
        mWrapper = wrapper;
        mHandler = handler;
        wrapper.addSyncListener(mInternalListener);
        // Polling starts at once when the wrapper is already playing, since its start callback may
        // already have happened.
        if(wrapper.isPlaying()) {
            fetch();
        }
    }

    public void setFetchInterval(int interval) {
        // Negative intervals become 0, which reposts with no delay.
        mFetchInterval = Math.max(0, interval);
    }

    public void addListener(ProgressListener progressListener) {
        mListeners.add(progressListener);
    }

    /**
     * Passing null clears every listener.
     */
    public void removeListener(ProgressListener listener) {
        if(listener != null) {
            mListeners.remove(listener);
        } else {
            mListeners.clear();
        }
    }

    private void fetch() {
        // Removing first keeps at most one poll queued, so repeated start and onStart calls don't
        // raise the rate.
        mHandler.removeCallbacks(PROGRESS);
        mHandler.postDelayed(PROGRESS, mFetchInterval);
    }

    private class InternalListener extends ExoListener {
        private long duration;

        @Override
        public void onPrepared() {
            super.onPrepared();
            // Cached because the runnable and onCompletion read this value instead of asking the
            // wrapper each time.
            duration = mWrapper.getDuration();
            mHandler.post(() -> {
                for (ProgressFetcher.ProgressListener listener : mListeners) {
                    listener.onProgressChanged(0, duration);
                }
            });
        }

        @Override
        public void start() {
            super.start();
            fetch();
        }

        @Override
        public void onStart() {
            super.onStart();
            fetch();
        }

        @Override
        public void pause() {
            super.pause();
            mHandler.removeCallbacks(PROGRESS);
        }

        @Override
        public void onRendFirstFrame() {
            super.onRendFirstFrame();
        }

        @Override
        public void onTimelineChanged() {
            super.onTimelineChanged();
        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            mHandler.post(() -> {
                for (ProgressFetcher.ProgressListener listener : mListeners) {
                    listener.onProgressChanged(duration, duration);
                }
            });
            // The closing duration/duration report is posted separately, so stopping the poll here
            // does not cancel it.
            mHandler.removeCallbacks(PROGRESS);
        }

        @Override
        public void onBuffering(boolean buffering) {
            super.onBuffering(buffering);
        }

        @Override
        public void onLoadData(BufferState state, float progress) {
            super.onLoadData(state, progress);
        }

        @Override
        public void onSeeked(long position) {
            super.onSeeked(position);
        }

        @Override
        public void onReset() {
            super.onReset();
            mHandler.removeCallbacks(PROGRESS);
        }

        @Override
        public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            super.onVideoSizeChanged(videoWidth, videoHeight);
        }

        @Override
        public void onError(int code, Exception e) {
            super.onError(code, e);
            mHandler.removeCallbacks(PROGRESS);
        }
    }

    public interface ProgressListener {
        /**
         * 播放进度回调
         *
         * @param current  当前播放位置
         * @param duration 当前总播放时间
         */
        void onProgressChanged(long current, long duration);
    }
}
