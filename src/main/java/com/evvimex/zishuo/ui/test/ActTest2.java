/*
 * Previews trimming a media file. The file and its metadata come in as arguments, and a
 * VideoTrimController draws the trim strip over a MediaSlice. The VideoPlayer loops playback
 * inside the chosen range. Dragging the strip pauses and resumes the player. Seeking moves the
 * player and briefly shows the current time and its offset from the first seek of that burst. The
 * title option logs the current crop.
 */
package com.evvimex.zishuo.ui.test;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.ui.video.VideoPlayer;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;

import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.selnelio.ui.custom.player.MediaMonitor;
import unnamed.StringHelper;
import unnamed.VideoTrimController;

public class ActTest2 extends LocalActivityBase {

    public TitleBar titlebar;

    public FrameLayout flAdd;

    public VideoPlayer videoPlayer;

    public LinearLayout llTextHint;

    public TextView tvOffsetTime;

    public TextView tvCurrTime;

    public MediaFile mediaFile;
    public MetaData videoMetaData;
    public MusicMetaData musicMetaData;

    public MediaSlice clipParams;

    @Override
    public int getLayoutRes() {
        return R.layout.act_test2;
    }

    @Override
    public void preLoad(Bundle inState) {
        super.preLoad(inState);
        // The file comes from the empty-string key; a null or non-music file takes the video
        // branch, so "entity" is read as video metadata.
        mediaFile = getArgument("");

        if (null != mediaFile && mediaFile.isMusic()) {
            musicMetaData = getArgument("entity");
            clipParams = new MediaSlice(musicMetaData);
        } else {
            videoMetaData = getArgument("entity");
            clipParams = new MediaSlice(videoMetaData);
        }
    }

    @Override
    public void setupView(@Nullable Bundle savedInState) {
        superCalled = true;


        titlebar.setCallback(new TitleBar.EmptyCallback() {
            @Override
            public void onClickOption() {
                logger.error(StringHelper.newBuilder("cropStart:")
                        .append(clipParams.cropStart)
                        .append(", cropDuration:")
                        .append(clipParams.cropDuration)
                        .toString());
            }
        });

        final VideoTrimController trimController = new VideoTrimController(this, true, 3000, 3 * 60 * 1000, mediaFile, clipParams);

        trimController.setThumbBackground("");
        trimController.setMaskVisible(false);
        // The controller's long position is narrowed to int before the player seeks.
        trimController.setProgressListener((VideoTrimController.ProgressCallback) position -> videoPlayer.seekTo((int) position));

        trimController.setDragListener(new VideoTrimController.DragCallback() {
            @Override
            public void onStart() {
                videoPlayer.pause();
            }

            @Override
            public void onFinish() {
                videoPlayer.start();
            }
        });

        // The first seek after the hint hides sets the baseline; later seeks show their distance
        // from it. Example: first seek at 5000 gives offset 0, shown with "+"; a next seek at 3500
        // gives -1500, shown as "-" and the formatted 1500.
        trimController.attachSeekListener(end -> {
            int offset = 0;

            if (dragStartTime < 0) {
                dragStartTime = end;
            } else {
                offset = end - dragStartTime;
            }

            llTextHint.setVisibility(View.VISIBLE);
            tvCurrTime.setText(trimController.formatTime(end));
            tvOffsetTime.setText((offset >= 0 ? "+" : "-") + trimController.formatMillis(Math.abs(offset)));

            // hide the hint shortly after the last seek
            getHandler().removeCallbacks(hideTextHintRunnable);
            // Hiding also resets dragStartTime to -1, so a seek after a 300 ms pause starts a new
            // baseline.
            getHandler().postDelayed(hideTextHintRunnable, 300);
        }, new View[0]);

        // The trim strip's root view is placed inside the flAdd container.
        flAdd.addView(trimController.rootLayout);

        videoPlayer.bindActivity(this);
        videoPlayer.setEnableController(false);
        videoPlayer.setManMode(false);
        videoPlayer.setCacheEnable(false);
        videoPlayer.setLoadAble(false);
        videoPlayer.setLoop(true);
        videoPlayer.setLogEnable(true);
        videoPlayer.setProgressUiInterval(true);
        videoPlayer.setMonitor(new MediaMonitor() {
            @Override
            public void onProgress(float progress, long currentPosition, long playerPosition) {
                // Checks run only while playing. The frame marker follows positive positions, and
                // anything outside [cropStart, cropStart + cropDuration) jumps back. Example:
                // cropStart 2000 and duration 5000 give an end of 7000, so position 7000 seeks
                // back to 2000.
                if (videoPlayer.isPlaying()) {
                    if (currentPosition > 0) {
                        trimController.moveFrameTo((int) currentPosition);
                    }
                    if (currentPosition < clipParams.cropStart || currentPosition >= clipParams.cropStart + clipParams.cropDuration) {
                        videoPlayer.seekTo(clipParams.cropStart);
                    }
                }
            }

            @Override
            public void onComplete() {
                // When playback completes, it restarts from the crop start and starts the player
                // again if it stopped.
                videoPlayer.seekTo(clipParams.cropStart);
                if (!videoPlayer.isPlaying()) {
                    videoPlayer.start();
                }
            }

            @Override
            public void onGesture(@NonNull MotionEvent event, boolean isLongPress, boolean isDoubleTap) {
                // A plain tap toggles playback. Resuming from outside the crop range first seeks
                // back to cropStart.
                if (!isLongPress && !isDoubleTap) {
                    if (null != videoPlayer) {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                        } else {
                            int end = clipParams.cropStart + clipParams.cropDuration;
                            if (videoPlayer.getCurrentPosition() < clipParams.cropStart || videoPlayer.getCurrentPosition() >= end) {
                                videoPlayer.seekTo(clipParams.cropStart);
                            }
                            videoPlayer.start();
                        }
                    }
                }
            }
        });

        // Music files get no data source, so the player stays empty for them.
        if (!mediaFile.isMusic()) {
            videoPlayer.setDataSource(mediaFile.getUri());
        }
    }

    public final Runnable hideTextHintRunnable = () -> {
        llTextHint.setVisibility(View.GONE);
        dragStartTime = -1;
    };

    /**
     * -1 means no seek has been recorded since the hint was last hidden.
     */
    public int dragStartTime = -1;
}
