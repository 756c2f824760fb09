/*
 * Keeps a mixing audio player and a video renderer in step for preview playback, with optional
 * looping. The audio player's listener records the PlayState, turns loop rendering on at start and
 * off at pause, restarts both at completion while looping, and forwards each event to the caller's
 * ExoListener. playWhenMediaPrepared starts both from 0 once both prepare flags are set. A 16 ms
 * progress callback re-syncs the renderer near the start of each pass and forwards the progress.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.os.Handler;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.PlayState;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.selnelio.ui.custom.player.exo.ProgressFetcher;
import com.evvimex.zishuo.ui.videomake.preview_old.player.RenderVideoHelper;

public class MediaPlayerHelper {
    private ViewComponent mComponent;
    private Handler mUiHandler;
    private PlayState mCurrPlayState;
    private boolean mLoopPlay = true;

    private boolean mAudioPrepareOk;
    private boolean mVideoPrepareOk;

    private RenderVideoHelper mRenderHelper;
    private MixingTrackAudioPlayer mAudioPlayer;
    /**
     * True once the renderer has been re-synced for the current pass, and cleared near the end so
     * the next pass syncs again.
     */
    private boolean mSyncMediaProgress;

    public MediaPlayerHelper(ViewComponent component,
                             final ExoListener exoListener,
                             ProgressFetcher.ProgressListener progressListener) {
        mComponent = component;
        // The component's handler drives both the renderer and the audio player callbacks.
        mUiHandler = component.getHandler();
        mRenderHelper = RenderVideoHelper.createInstance(mUiHandler);
        mAudioPlayer = new MixingTrackAudioPlayer(component.getTheActivity(), mUiHandler);
        //设置ExoPlayer监听器
        mAudioPlayer.setListener(new ExoListener() {
            @Override
            public void prepare(long durationUs) {
                super.prepare(durationUs);
                mCurrPlayState = PlayState.PLAY_PREPARED;
                mAudioPrepareOk = true;
                // Called before onPrepared is forwarded, so playback may already be starting when
                // the caller hears of it.
                playWhenMediaPrepared();
                exoListener.onPrepared();
            }

            @Override
            public void start() {
                super.start();
                mCurrPlayState = PlayState.PLAY_START;
                // The renderer loops only when loop play is on.
                mRenderHelper.setLoopRender(mLoopPlay);
                exoListener.start();
            }

            @Override
            public void pause() {
                super.pause();
                mCurrPlayState = PlayState.PLAY_PAUSE;
                mRenderHelper.setLoopRender(false);
                exoListener.pause();
            }

            @Override
            public void stop() {
                super.stop();
                mCurrPlayState = PlayState.PLAY_STOP;
                exoListener.stop();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                mCurrPlayState = PlayState.PLAY_COMPLETE;
                if (mLoopPlay) {
                    // The audio and the renderer both restart from 0 at the end of each pass.
                    mAudioPlayer.seekTo(0);
                    mAudioPlayer.start();
                    mRenderHelper.start();
                }
                exoListener.onCompletion();
            }

        });
        //播放进度监听
        mAudioPlayer.setProgressListener(16, (progress, total) -> {
            // Runs once per pass, at progress 200 or less: the renderer is restarted and seeked to
            // the audio position.
            if (!mSyncMediaProgress && progress <= 200) {
                mSyncMediaProgress = true;
                mRenderHelper.stop();
                mRenderHelper.start();
                mRenderHelper.seekTo(progress);
            }

            // Within 50 of the total the flag is reset; with a total of 10000, progress 9960
            // clears it.
            if (total <= progress + 50 && mSyncMediaProgress) {
                mSyncMediaProgress = false;
            }

            progressListener.onProgressChanged(progress, total);
        });
    }

    /**
     * Audio preparation sets only one flag, so nothing starts until the video flag is also true.
     */
    public void playWhenMediaPrepared() {
        if (mAudioPrepareOk && mVideoPrepareOk) {
            mAudioPlayer.seekTo(0);
            mAudioPlayer.start();
            mRenderHelper.start();
        }
    }

    private void prepareFont() {
    }
}
