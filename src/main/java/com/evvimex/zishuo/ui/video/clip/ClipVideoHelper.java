/*
 * Drives an ExoPlayerView preview of a video slice and keeps it in step with a crop bar and the
 * host activity's play button. The MediaMonitor feeds progress to the bar and forces a playing
 * video back to cropStart once it leaves the crop window. It also seeks to cropStart on prepare,
 * starting only if the host is resumed, and toggles play or pause on plain tap gestures. The
 * started and paused callbacks flip the host's play button and the bar's scroll visibility. A bar
 * drag pauses during the touch and resumes afterwards, and a bar scroll pauses and seeks. The host
 * calls pausePlay and releasePlay from its own lifecycle.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.view.MotionEvent;

import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.selnelio.ui.custom.player.MediaException;
import com.selnelio.ui.custom.player.MediaMonitor;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.evvimex.zishuo.ui.video.clip.seekbar_new.MediaClipBarWrapper;

public class ClipVideoHelper {

    private final Logcat logcat = Logcat.obtain(this);

    /**
     * Read for its resumed flag and play-button visibility, and used to show toasts.
     */
    private ActClipVideo mHostAct;
    private ExoPlayerView mVideoPlayer;
    private MediaSlice mCurrMedia;
    private MediaClipBarWrapper mediaClipBarWrapper;

    ClipVideoHelper(ActClipVideo mHostAct,
                    ExoPlayerView mVideoPlayer,
                    MediaClipBarWrapper mediaClipBarWrapper,
                    MediaSlice mCurrMedia) {
        this.mHostAct = mHostAct;
        this.mVideoPlayer = mVideoPlayer;
        this.mediaClipBarWrapper = mediaClipBarWrapper;
        this.mCurrMedia = mCurrMedia;
        initVideoPlayer();
    }

    private void initVideoPlayer() {
        // 监听器
        mVideoPlayer.setMonitor(new MediaMonitor() {
            @Override
            public void onProgress(float cacheRatio, long currentDuration, long wholeDuration) {
                super.onProgress(cacheRatio, currentDuration, wholeDuration);
                // Returning here also skips the crop-window check below for that tick.
                if (cacheRatio < 0) {// 视频声音播放不了，跳过
                    return;
                }
                // 处理播放时间
                if (currentDuration > 0) {
                    mediaClipBarWrapper.setCurrentDuration((int) currentDuration);
                    if (mVideoPlayer.isPlaying() && mHostAct.isPlayVisible()) { // 播放，且显示按钮
                        mHostAct.setPlayVisible(false);
                    }
                }
                // 裁剪调整跳动
                if (currentDuration < mCurrMedia.cropStart || currentDuration >= mCurrMedia.cropStart + mCurrMedia.cropDuration) {
                    // With cropStart 1000 and cropDuration 3000, a playing tick at 4000 seeks back
                    // to 1000; a paused position outside the window is left alone.
                    if (mVideoPlayer.isPlaying()) {
                        mVideoPlayer.seekTo(mCurrMedia.cropStart);
                    }
                }
            }

            @Override
            public void onPrepared() {
                super.onPrepared();
                // Seeking before any start makes the first frame shown the crop start; if the host
                // is not resumed, the video waits there paused.
                mVideoPlayer.seekTo(mCurrMedia.cropStart);
                if (mHostAct.resumed) {
                    mVideoPlayer.start();
                }
            }

            @Override
            public void onStarted() {
                super.onStarted();
                mHostAct.setPlayVisible(false);
                mediaClipBarWrapper.setScrollVisible(true);
            }

            @Override
            public void onPause() {
                super.onPause();
                mHostAct.setPlayVisible(true);
                mediaClipBarWrapper.setScrollVisible(false);
            }

            @Override
            public void onGesture(MotionEvent event, boolean isSeeking, boolean isSpeeding) {
                super.onGesture(event, isSeeking, isSpeeding);
                // Only a plain tap toggles playback; seek and speed gestures are left to the
                // player view.
                if (isSeeking || isSpeeding) return;
                if (mVideoPlayer == null) {
                    return;
                }
                if (mVideoPlayer.isPlaying()) {
                    mVideoPlayer.pause();
                } else {
                    int start = mCurrMedia.cropStart; // 播放截取的开始点
                    int end = mCurrMedia.cropStart + mCurrMedia.cropDuration;// 播放截取的结束点
                    // A position inside the window resumes in place; one outside, such as the end
                    // after a pause, seeks back to cropStart before starting.
                    if (mVideoPlayer.getCurrentPosition() >= start && mVideoPlayer.getCurrentPosition() < end) {
                    } else {
                        mVideoPlayer.seekTo(mCurrMedia.cropStart);
                    }
                    mVideoPlayer.start();
                }
            }

            @Override
            public boolean onPlayButtonVisibility(boolean isPlaying) {
                return true;
            }

            @Override
            public void onError(MediaException e) {
                super.onError(e);
                // Shows the error code to the user and logs both the code and the message.
                mHostAct.showToast("视频解码错误 --" + e.getErrorCode());
                logcat.e("error --> code: " + e.getErrorCode() + ", msg: " + e.getMessage());
            }
        });

        mediaClipBarWrapper.setOnSeekTouchListener(new MediaClipBarWrapper.OnSeekTouchListener() {
            @Override
            public void onStart() {
                mVideoPlayer.pause();
            }

            @Override
            public void onFinish() {
                // Restarts after a drag whether or not the host is resumed.
                mVideoPlayer.start();
            }
        });
        // 滚动
        mediaClipBarWrapper.setOnChangeListener(position -> {
            mVideoPlayer.pause();
            mVideoPlayer.seekTo((int) position);
            // A scroll leaves the video paused, so the play button is shown to match.
            if (!mHostAct.isPlayVisible()) {
                mHostAct.setPlayVisible(true);
            }
        });
    }

    void pausePlay() {
        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    void releasePlay() {
        // The field is not cleared, so a later pausePlay still reaches the released player.
        if (mVideoPlayer != null) {
            mVideoPlayer.stop();
            mVideoPlayer.release();
        }
    }
}
