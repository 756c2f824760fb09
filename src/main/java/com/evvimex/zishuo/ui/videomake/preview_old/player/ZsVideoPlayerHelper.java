/*
 * Plays a ZS template by pairing a MixingTrackAudioPlayer with a RenderVideoHelper: track 0
 * carries the voice and track 1 the optional background music, and the audio position acts as the
 * clock. prepareMediaPlayer first makes sure the template font is on disk, downloading and
 * unzipping it behind a loading dialog if needed. It then prepares the audio and, optionally, the
 * renderer, and playback starts only once both ready flags are set. The audio listener mirrors
 * player events into mCurrentPlayState and the caller's ExoListener, switches looped rendering on
 * and off, restarts on completion when looping, and re-seeks the video once per pass early in the
 * track.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.player;

import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.http.multipart.download.Downloader;
import com.selnelio.tools.http.multipart.download.TransferController;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.base.DialogBase;
import com.selnelio.ui.base.DialogListener;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.PlayState;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.selnelio.ui.custom.player.exo.ProgressFetcher;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.util.ZsTypefaceMgr;
import com.evvimex.zishuo.util.ZsUtils;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.vision.Vision;

/**
 * 播放ZS模板的辅助类
 */
public class ZsVideoPlayerHelper {

    private final Logcat logcat = Logcat.obtain(this);

    private ViewComponent mComponent;
    private Downloader mDownloader;

    //视频渲染
    private RenderVideoHelper mRenderVideoHelper;

    //音频播放器，支持多音轨混合
    private MixingTrackAudioPlayer mAudioPlayer;

    /**
     * Gates resumePlay, pausePlay, stopPlay and release; it is written both by the audio callbacks
     * and by the public control methods.
     */
    private PlayState mCurrentPlayState;

    /**
     * The length reported by Vision.getAudioInfo for the last path prepareAudioPlayer could read;
     * it is left unchanged when that read fails.
     */
    private long mAudioDuration;
    //循环播放，默认开启
    private boolean mLoopPlay = true;

    //是否需要背景音
    private boolean mNeedBgm = true;

    //本轮播放中视频是否已按音频进度重新同步
    private boolean mInvokeRendering;

    //音频播放器是否准备完成，多音轨
    private boolean mAudioPrepareOk;
    //视频渲染器是否准备完成
    private boolean mVideoPrepareOk;

    //字体下载任务
    private TransferController[] mTransferControllers;

    //下载提示框
    private DialogBase mDialogBase;

    /**
     * The ui handler goes to the audio player. The component supplies the app context, the
     * downloader's handler, UI posting, the loading dialog and the visibility check used for
     * resync.
     */
    public ZsVideoPlayerHelper(ViewComponent component, RenderVideoHelper renderVideoHelper, Handler ui,
                               final ExoListener exoListener, final ProgressFetcher.ProgressListener progressListener) {
        mComponent = component;
        mCurrentPlayState = PlayState.PLAY_INIT;
        mRenderVideoHelper = renderVideoHelper;
        mDownloader = Downloader.get(component.getAppContext(), component.getHandler());

        mAudioPlayer = new MixingTrackAudioPlayer(component.getAppContext(), ui);
        mAudioPlayer.setListener(new ExoListener() {
            @Override
            public void onPrepared() {
                // The audio flag is set before playWhenAllPrepared, which starts both sides only
                // if the renderer is already ready; the state becomes PLAY_PREPARED after that
                // attempt.
                super.onPrepared();
                mAudioPrepareOk = true;
                playWhenAllPrepared();
                mCurrentPlayState = PlayState.PLAY_PREPARED;
                if (exoListener != null) {
                    exoListener.onPrepared();
                }
            }

            @Override
            public void start() {
                super.start();
                mCurrentPlayState = PlayState.PLAY_START;
                if (exoListener != null) {
                    exoListener.start();
                }
                // Continuous rendering follows the audio: it is on while audio plays and off when
                // audio pauses.
                mRenderVideoHelper.setLoopRender(true);
            }

            @Override
            public void pause() {
                super.pause();
                mCurrentPlayState = PlayState.PLAY_PAUSE;
                if (exoListener != null) {
                    exoListener.pause();
                }
                mRenderVideoHelper.setLoopRender(false);
            }

            @Override
            public void stop() {
                super.stop();
                mCurrentPlayState = PlayState.PLAY_STOP;
                if (exoListener != null) {
                    exoListener.stop();
                }
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                mCurrentPlayState = PlayState.PLAY_COMPLETE;
                if (exoListener != null) {
                    exoListener.onCompletion();
                }

                // Clearing mInvokeRendering lets the progress listener resync the video again on
                // the new pass, which restarts both sides from 0.
                if (mLoopPlay) {
                    mInvokeRendering = false;
                    mAudioPlayer.seekTo(0);
                    mAudioPlayer.start();
                    mRenderVideoHelper.start();
                }
            }

            @Override
            public void onError(int i, Exception e) {
                super.onError(i, e);
                logcat.e("play audio error: " + e.getMessage());
                if (exoListener != null) {
                    exoListener.onError(i, e);
                }
            }
        });
        // At most once per pass, the first callback with a position strictly between 16 and 200
        // while the component is visible restarts the renderer and seeks it to the audio position.
        // For example, a callback at 40 seeks the video to 40, and later callbacks are skipped
        // until onCompletion clears the flag. If the view stays hidden through that window, no
        // resync happens on that pass.
        mAudioPlayer.setProgressListener(16, (position, duration) -> {
            if (!mInvokeRendering
                    && position > 16
                    && position < 200
                    && mComponent.isVisibleToUser()) {
                mInvokeRendering = true;
                this.mRenderVideoHelper.stop();
                this.mRenderVideoHelper.start();
                this.mRenderVideoHelper.seekTo(position);
            }

            if (progressListener != null) {
                progressListener.onProgressChanged(position, duration);
            }
        });

    }

    /**
     * When withVideo is false, video counts as ready at once and onReady runs right after audio
     * preparation is requested. Otherwise onReady runs when the renderer data is ready. Either
     * way, the work runs through component.postUI after the font step.
     */
    public void prepareMediaPlayer(final boolean withVideo, final TextPackage textPackage, final Runnable onReady) {
        prepareStyleFont(textPackage, () -> mComponent.postUI(() -> {
            mCurrentPlayState = PlayState.PLAY_PREPARING;
            mVideoPrepareOk = !withVideo;
            prepareAudioPlayer(textPackage);
            if (!withVideo) {
                if (onReady != null) {
                    onReady.run();
                }
            } else {
                mRenderVideoHelper.prepareRendererData(textPackage, () -> {
                    mVideoPrepareOk = true;
                    if (onReady != null) {
                        onReady.run();
                    }
                });
            }
        }));
    }

    /**
     * 准备字体，字体在内部设置
     */
    private void prepareStyleFont(final TextPackage pkg, final Runnable runnable) {

        // The runnable runs at once when no font is named, the font is already available, or no
        // download URL exists; otherwise it runs when the download ends.
        final String fontName = pkg.typefaceInfo.typeface;
        if (TextUtils.isEmpty(fontName) || ZsTypefaceMgr.isFontAvailable(fontName)) {
            // 没有字体，直接播放
            runnable.run();
        } else {
            final String url = ZsTypefaceMgr.getFontDownUrl(fontName);
            if (TextUtils.isEmpty(url)) {
                runnable.run();
            } else {
                // 有字体但是本地没有，先下载字体
                mDialogBase = mComponent.showLoading("准备字体中...");
                mTransferControllers = mDownloader.submit(ZsTypefaceMgr.getZsInnerFontsDirPath(), new TransferListener() {
                    @Override
                    public void onTransfer(CacheState state) {

                    }

                    @Override
                    public void onStart(CacheState state) {
                        mDialogBase.setCommonListener(new DialogListener() {
                            @Override
                            public void onCancel(DialogBase dialog) {
                                super.onCancel(dialog);
                                // Index 0 is the only controller, because a single URL is
                                // submitted, and only an unfinished transfer is cancelled.
                                if (mTransferControllers[0] != null && !mTransferControllers[0].getState().isComplete()) {
                                    mTransferControllers[0].cancel();
                                }

                            }
                        });
                    }

                    @Override
                    public void onEnd(CacheState state) {
                        // Only a complete download is unzipped, into a folder named by typefaceId
                        // or, when that is empty, by the current time in milliseconds. Whether the
                        // download completed, failed or was cancelled, the dialog is dismissed and
                        // preparation goes on.
                        if (state.isComplete()) {
                            final String fontDir = TextUtils.isEmpty(pkg.typefaceInfo.typefaceId) ?
                                    String.valueOf(System.currentTimeMillis())
                                    : pkg.typefaceInfo.typefaceId;
                            ZsUtils.unZipFont(state.getFullAbsolutePath(), ZsTypefaceMgr.getZsInnerFontsDirPath() + "/" + fontDir, (success, typeface, fontPath) -> {
                                // On success the typeface is cached and its storage path saved
                                // under the font name.
                                if (success) {
                                    ZsTypefaceMgr.cacheFont(fontName, typeface);
                                    ZsTypefaceMgr.saveFontStoragePath(fontName, fontPath);
                                }
                            });
                        }

                        if (mDialogBase != null) {
                            mDialogBase.dismiss();
                        }
                        runnable.run();
                    }
                }, new String[]{url});
            }
        }
    }

    /**
     * 准备播放音频
     */
    public void prepareAudioPlayer(TextPackage textPackage) {
        // Cleared first so that re-preparing cannot start playback on a stale ready flag.
        mAudioPrepareOk = false;
        String audioPath;
        // The dsp path is used when set; otherwise the m4a path is used.
        if (!TextUtils.isEmpty(textPackage.audioInfo.dspPath)) {
            audioPath = textPackage.audioInfo.dspPath;
        } else {
            audioPath = textPackage.audioInfo.m4aPath;
        }

        // When Vision cannot read the file, the player is not prepared and mAudioPrepareOk stays
        // false, so playWhenAllPrepared never starts playback.
        AudioInfo audioInfo = Vision.getAudioInfo(audioPath);
        if (audioInfo != null) {
            mAudioDuration = audioInfo.duration;
            mAudioPlayer.setDataSource(audioPath);
            boolean isBgDspExists = FileKits.isFilesExist(textPackage.audioInfo.bgmPath);
            // Background music is added on track 1 only when its file exists and setNeedBgm has
            // not turned it off before this call; it loops when mLoopPlay is set.
            if (isBgDspExists && mNeedBgm) {
                mAudioPlayer.addDataSource(1, textPackage.audioInfo.bgmPath, mLoopPlay);
                mAudioPlayer.setVolume(1, textPackage.audioInfo.bgmVolume);
            }
            mAudioPlayer.setVolume(0, textPackage.audioInfo.mainVolume);
            mAudioPlayer.prepare();
        } else {
            logcat.e("no audio length");
        }
    }

    /**
     * 准备好音频、视频两者后，同步播放
     */
    public void playWhenAllPrepared() {
        if (mAudioPrepareOk && mVideoPrepareOk) { //都准备好之后才播放
            // Seeking to 0 first makes audio start from the beginning even after an earlier play.
            mAudioPlayer.seekTo(0);
            mAudioPlayer.start(); //开始音频
            mRenderVideoHelper.start(); //开始视频
        }
    }

    /**
     * 主音轨音量
     */
    public void setAudioVolume(float vol) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(0, vol);
        }
    }

    /**
     * 背景音乐
     */
    public void setBgmVolume(float vol) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setVolume(1, vol);
        }
    }

    /**
     * 跳转到指定时间戳
     */
    public void seekTo(long duration) {
        mAudioPlayer.seekTo(duration);
        mRenderVideoHelper.seekTo(duration);
    }

    /**
     * Moves only the audio; the renderer keeps its own position.
     */
    public void seekAudio(long duration) {
        mAudioPlayer.seekTo(duration);
    }

    public void resumePlay() {
        // Relies on the declaration order of PlayState: any state declared at or after
        // PLAY_PREPARED passes, and earlier ones are ignored.
        if (mCurrentPlayState.ordinal() >= PlayState.PLAY_PREPARED.ordinal()) {
            mAudioPlayer.start();
            mRenderVideoHelper.resume();
            mCurrentPlayState = PlayState.PLAY_START;
        }
    }

    public void pausePlay() {
        if (mCurrentPlayState.ordinal() >= PlayState.PLAY_PREPARED.ordinal()) {
            mAudioPlayer.pause();
            mRenderVideoHelper.pause();
            mCurrentPlayState = PlayState.PLAY_PAUSE;
        }
    }

    public void stopPlay() {
        // Skips when already stopped, so audio and renderer are not stopped twice.
        if (mCurrentPlayState != PlayState.PLAY_STOP) {
            mAudioPlayer.stop();
            mRenderVideoHelper.stop();
            mCurrentPlayState = PlayState.PLAY_STOP;
        }
    }

    /**
     * Restarts both sides from 0; neither mInvokeRendering nor mCurrentPlayState is changed here.
     */
    public void replay() {
        mAudioPlayer.seekTo(0);
        mAudioPlayer.start();
        mRenderVideoHelper.start();
    }

    public void reset() {
        mAudioPlayer.reset();
        mRenderVideoHelper.reset();
        mCurrentPlayState = PlayState.PLAY_RESET;
    }

    public void clearScreen() {
        mRenderVideoHelper.clearScreen();
    }

    public void release() {
        if (mCurrentPlayState != PlayState.PLAY_RELEASE) {
            mAudioPlayer.release();
            mRenderVideoHelper.release();
            mCurrentPlayState = PlayState.PLAY_RELEASE;
        }
    }

    public void releaseAudioPlayer() {
        // This sets the state to PLAY_RELEASE too, so a later release() skips the renderer.
        if (mCurrentPlayState != PlayState.PLAY_RELEASE) {
            mAudioPlayer.release();
            mCurrentPlayState = PlayState.PLAY_RELEASE;
        }
    }

    public long getAudioDuration() {
        return mAudioDuration;
    }

    public RenderVideoHelper getRendererHelper() {
        return mRenderVideoHelper;
    }

    public boolean isPlaying() {
        // Only PLAY_START counts; the prepared, paused and completed states all report false.
        return mCurrentPlayState == PlayState.PLAY_START;
    }

    /**
     * Returns the audio position, the clock that the video is synced to.
     */
    public long getCurrPlayDuration() {
        if (mAudioPlayer != null) {
            return mAudioPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Takes effect at the next prepareAudioPlayer call; a background track already added is not
     * removed.
     */
    public void setNeedBgm(boolean needBgm) {
        this.mNeedBgm = needBgm;
    }

    public void setAudioProgressListener(int trackIndex, final ProgressFetcher.ProgressListener progressListener) {
        if (mAudioPlayer != null) {
            mAudioPlayer.setProgressListener(trackIndex, progressListener);
        }
    }
}
