/*
 * Reports play and pause changes of one wrapper to a StateListener, only when the state actually
 * flips. It hears the wrapper's start, pause, reset and error callbacks and also the fetcher's
 * progress ticks. On each tick it compares a cached playing flag with the wrapper's isPlaying,
 * which catches changes that arrive without a callback.
 */
package com.selnelio.ui.custom.player.exo;

/**
 * 播放/暂停状态观察者
 */
public class PlayingStateWatcher {
    private final ExoPlayerWrapper mWrapper;
    private StateListener mListener;

    PlayingStateWatcher(ExoPlayerWrapper wrapper, ProgressFetcher progressFetcher, StateListener listener) {
        mWrapper = wrapper;
        mListener = listener;
        InternalListener internalListener = new InternalListener();
        progressFetcher.addListener(internalListener);
        // Interval 0 makes the fetcher repost its poll with no delay; this changes the interval
        // for every listener of that fetcher.
        progressFetcher.setFetchInterval(0);
        wrapper.addListener(internalListener);
    }

    public interface StateListener {
        void onPlayStateChanged(boolean isPlaying);
    }

    private class InternalListener extends ExoListener implements ProgressFetcher.ProgressListener {
        /**
         * Starts false, so the first start, or the first tick while playing, reports true.
         */
        private boolean playing;

        @Override
        public void onProgressChanged(long currentPosition, long duration) {
            // Polling catches flips that the explicit callbacks missed; on a mismatch the cached
            // flag takes the wrapper's current state.
            boolean newState = mWrapper.isPlaying();
            if(playing ^ newState) {
                playing = playing ? false : true;
                mListener.onPlayStateChanged(playing);
            }
        }

        @Override
        public void start() {
            super.start();
            if(!playing) {
                playing = true;
                mListener.onPlayStateChanged(playing);
            }
        }

        @Override
        public void pause() {
            super.pause();
            if(playing) {
                playing = false;
                mListener.onPlayStateChanged(playing);
            }
        }

        @Override
        public void onReset() {
            super.onReset();
            if(playing) {
                playing = false;
                mListener.onPlayStateChanged(playing);
            }
        }

        @Override
        public void onError(int code, Exception e) {
            super.onError(code, e);
            if(playing) {
                playing = false;
                mListener.onPlayStateChanged(playing);
            }
        }
    }
}
