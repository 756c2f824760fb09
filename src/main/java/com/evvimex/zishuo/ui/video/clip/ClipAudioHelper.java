/*
 * Plays the audio of a music slice next to a crop bar and keeps playback inside the slice's crop
 * window, from cropStart up to but not including cropStart + cropDuration. The constructor creates
 * a MixingTrackAudioPlayer on the slice's source and wires up several listeners: its progress and
 * state listeners, the bar's touch and scroll listeners, and a play/pause toggle on the clip icon.
 * Progress ticks outside the window send a playing player back to cropStart. Ticks inside the
 * window move the bar's marker. The mIsPlaying flag, set from the listener callbacks, drives both
 * the play icon and the click toggle, and the host's haveFocus gate guards starts on prepare, on
 * completion and in startPlayer. After onDestroy the player field is null, so stopPlayer and
 * startPlayer do nothing.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.view.View;
import android.widget.ImageView;

import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;
import com.evvimex.zishuo.ui.video.clip.seekbar_new.MediaClipBarWrapper;

class ClipAudioHelper {
    private final Logcat logcat = Logcat.obtain(this);
    /**
     * Host gate read on prepare, on completion and in startPlayer; the bar's touch-finish restart
     * does not read it.
     */
    private ICallBack mCallBack;
    MediaClipBarWrapper mediaClipBarWrapper;
    MixingTrackAudioPlayer mPlayer;
    ImageView ivPlay;
    ImageView ivClip;
    MediaSlice mMediaSlice;
    /**
     * Play state as reported through the listener callbacks rather than asked of the player;
     * dealIcon and the ivClip toggle both read it.
     */
    private boolean mIsPlaying = false;
    private long mOriginDuration;

    interface ICallBack {
        boolean haveFocus();
    }

    ClipAudioHelper(MediaClipBarWrapper mediaClipBarWrapper,
                    MusicMetaData metaData,
                    ImageView ivPlay,
                    MediaSlice slice,
                    ImageView ivClip,
                    ICallBack callBack) {
        this.mOriginDuration = metaData.duration;
        this.mMediaSlice = slice;
        this.ivPlay = ivPlay;
        this.ivClip = ivClip;
        this.mediaClipBarWrapper = mediaClipBarWrapper;
        this.mCallBack = callBack;
        initAudioPlayer();
        initClickEvent();
    }

    private void initAudioPlayer() {
        mPlayer = new MixingTrackAudioPlayer(mediaClipBarWrapper.getContext());
        // 裁剪调整跳动
        mPlayer.setProgressListener(10, (position, duration) -> {
            // With cropStart 2000 and cropDuration 5000 the window is 2000 to 6999, so a tick at
            // 7000 seeks a playing player back to 2000, while a paused player outside the window
            // is left where it is.
            if (position < mMediaSlice.cropStart || position >= mMediaSlice.cropStart + mMediaSlice.cropDuration) {
                if (mPlayer.isPlaying()) {
                    mPlayer.seekTo(mMediaSlice.cropStart);
                }
            } else {
                // A tick at 0 inside the window, possible when cropStart is 0, leaves the bar
                // marker unchanged.
                if (position > 0) {
                    mediaClipBarWrapper.setCurrentDuration((int) position);
                }
            }
        });
        mPlayer.setListener(new ExoListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                // Without focus the prepared player stays idle and mIsPlaying stays false until
                // startPlayer or a click starts it.
                if (mCallBack.haveFocus()) {
                    mIsPlaying = true;
                    mPlayer.start();
                    dealIcon();
                }
            }

            @Override
            public void start() {
                super.start();
                mIsPlaying = true;
                mediaClipBarWrapper.setScrollVisible(true);
                dealIcon();
            }

            @Override
            public void pause() {
                super.pause();
                mIsPlaying = false;
                mediaClipBarWrapper.setScrollVisible(false);
                dealIcon();
            }

            @Override
            public void stop() {
                // Unlike pause, this does not call super and leaves the bar's scroll visibility as
                // it was.
                mIsPlaying = false;
                dealIcon();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                // Restarts after completion when focused; the progress check then pulls the
                // position back to cropStart if it lies outside the window.
                if (mCallBack.haveFocus()) {
                    mPlayer.start();
                }
            }
        });
        // The source must be set before prepare; onPrepared runs later and decides whether to
        // auto-play.
        mPlayer.setDataSource(mMediaSlice.mMusicMetaData.src);
        mPlayer.prepare();

        // 左右滑动
        mediaClipBarWrapper.setOnSeekTouchListener(new MediaClipBarWrapper.OnSeekTouchListener() {
            @Override
            public void onStart() {
                // Dragging the bar pauses playback, and onFinish resumes it without consulting
                // haveFocus.
                mPlayer.pause();
            }

            @Override
            public void onFinish() {
                if (mPlayer != null) {
                    mPlayer.start();
                }
            }
        });
        // 滚动
        mediaClipBarWrapper.setOnChangeListener(position -> {
            // A scroll leaves the player paused at the chosen position; the touch-finish handler
            // is what restarts it.
            mPlayer.pause();
            mPlayer.seekTo((int) position);
        });
    }

    private void initClickEvent() {
        // Toggles from the tracked flag, so a click while the player is still preparing calls
        // startPlayer.
        ivClip.setOnClickListener(view -> {
            if (mIsPlaying) {
                stopPlayer();
            } else {
                startPlayer();
            }
        });
    }

    private void dealIcon() {
        ivPlay.setVisibility(mIsPlaying ? View.GONE : View.VISIBLE);
    }

    /**
     * Only pauses; the pause callback then clears mIsPlaying and hides the bar's scroll.
     */
    public void stopPlayer() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        }
    }

    public void startPlayer() {
        if (mPlayer != null && mCallBack.haveFocus()) {
            int start = mMediaSlice.cropStart; // 播放截取的开始点
            int end = mMediaSlice.cropStart + mMediaSlice.cropDuration;// 播放截取的结束点
            // A position already inside the window is kept, so resuming continues where it paused.
            // For example, with window 2000–6999, position 4500 plays on, while 7200 or 0 seeks to
            // 2000 first.
            if (mPlayer.getCurrentPosition() >= start && mPlayer.getCurrentPosition() < end) {
            } else {
                mPlayer.seekTo(mMediaSlice.cropStart);
            }
            mPlayer.start();
        }
    }

    public void onDestroy() {
        // Stops, releases, then nulls the field, which turns every later stopPlayer or startPlayer
        // call into a no-op.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }
}
