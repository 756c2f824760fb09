/*
 * Screen for trimming a video. preLoad reads the media file, metadata, an optional length cap and
 * a from_background flag from the arguments. When the media file is missing, setupView only shows
 * an alert that closes the screen. Otherwise it sizes the output, builds a full-length MediaSlice,
 * sets up looped uncached playback and embeds a VideoTrimController whose limits depend on the
 * flag. ClipPlayerController ties together the player, the panel and the slice. dispatchRelease
 * deletes the temporary files unless keepTempFiles is set.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import selnelio.venus.helper.Size2i;

import unnamed.BaseDialog;
import unnamed.ClipPlayerController;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import unnamed.ClipState;
import unnamed.ClipVideoScrollListener;
import unnamed.NodeVisitor;
import unnamed.FileUtils;
import unnamed.VideoTitleBarCallback;
import unnamed.VideoTrimController;

public class ActClipVideo extends LocalActivityBase {

    public TitleBar titleBar;
    public ConstraintLayout clRoot;
    public ExoPlayerView videoPlayer;
    public ImageView ivPlay;
    public LinearLayout llTextHint;
    public TextView tvOffsetTime;
    public TextView tvCurrTime;
    public FrameLayout flClip;

    public MediaFile mediaFile;
    public MetaData metaData;

    public MediaSlice clipRange;
    public VideoTrimController clipPanel;
    public ClipPlayerController videoClipController;

    /**
     * Length cap from the arguments, 0 when absent; setupView uses it only in background mode and
     * only when it is non-zero.
     */
    public long maxDuration;
    public boolean fromBackground;
    /**
     * Starts true and is set to true again on every resume.
     */
    public boolean resumed = true;
    public DialogStandardToast loadingDialog;
    public boolean keepTempFiles;
    public String tempFilePath = "";
    public String extraTempFilePath = "";

    public final Runnable tooShortToast = () -> showToast("无法再选取更短了!");
    public int selectionStart = -1;

    public final Runnable hideHintTask = () -> {
        selectionStart = -1;
        findViewById(R.id.ll_text_hint).setVisibility(View.GONE);
    };

    public ClipState clipState;
    public Size2i outputSize;

    public boolean isPlayVisible() {
        return ivPlay.getVisibility() == View.VISIBLE;
    }

    public void setPlayVisible(boolean show) {
        ivPlay.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void dispatchRelease() {
        super.dispatchRelease();
        // Temporary files survive release only when keepTempFiles is set; each path is checked and
        // deleted on its own.
        if (!keepTempFiles) {
            if (FileUtils.areValidPaths(new String[]{tempFilePath})) {
                FileUtils.deletePaths(new String[]{tempFilePath});
            }
            if (FileUtils.areValidPaths(new String[]{extraTempFilePath})) {
                FileUtils.deletePaths(new String[]{extraTempFilePath});
            }
        }
    }

    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        mediaFile = getArgument("id");
        metaData = getArgument("entity");
        maxDuration = getArgument("duration", 0L);
        fromBackground = getArgument("from_background", false);
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;

        // Without a media file nothing else is set up. The dialog's finish callback closes the
        // activity, and clipPanel and the controllers stay null.
        if (mediaFile == null) {
            SimpleAlertDialog.createWithForceButton(
                            this,
                            "无法识别该视频，请更换",
                            "确认")
                    .configure(false, true, false, false)
                    .setListener(new NodeVisitor() {
                        @Override
                        public void visitFinish(@NonNull BaseDialog event) {
                            super.visitFinish(event);
                            ActClipVideo.this.finish();
                        }
                    })
                    .showDialog();
            return;
        }

        // 旋转 90/270 度时宽高互换
        int intrinsicWidth, intrinsicHeight;
        // A 1920x1080 file with rotation 90 yields 1080 wide by 1920 high.
        if (mediaFile.getRotation() % 180 != 0) {
            intrinsicWidth = mediaFile.getHeight();
            intrinsicHeight = mediaFile.getWidth();
        } else {
            intrinsicWidth = mediaFile.getWidth();
            intrinsicHeight = mediaFile.getHeight();
        }

        // A caller-supplied output size replaces the rotated size, and even() is applied to
        // whichever size is used.
        int width = getArgument("key.out.width", intrinsicWidth);
        int height = getArgument("key.out.height", intrinsicHeight);
        outputSize = new Size2i(width, height).even();

        // The slice starts out covering the whole clip, from offset 0 for the metadata's full
        // duration.
        this.clipRange = new MediaSlice(metaData);
        clipRange.sizeInfo = outputSize;
        clipRange.cropStart = 0;
        clipRange.cropDuration = clipRange.metaData.duration;

        // The player's own controller and caching are off and playback loops; the player is passed
        // to ClipPlayerController below.
        videoPlayer.bindActivity(this);
        videoPlayer.setEnableController(false);
        videoPlayer.setManMode(false);
        videoPlayer.setCacheEnable(false);
        videoPlayer.setLoadAble(false);
        videoPlayer.setLoop(true);
        videoPlayer.setLogEnable(true);
        videoPlayer.setProgressUiInterval(true);
        videoPlayer.setDataSource(mediaFile.getUri());

        // In background mode, selections may go down to 100 and are capped by the passed length
        // when it is non-zero; in every other case the bounds are 3000 and 180000. For example,
        // the flag with a cap of 15000 gives 100 to 15000. The local maxDuration hides the field,
        // so the field is read through this.
        int minDuration = fromBackground ? 100 : 3000;
        int maxDuration = fromBackground && this.maxDuration != 0 ? (int)this.maxDuration : 180000;

        clipPanel = new VideoTrimController(
                this,
                false,
                minDuration,
                maxDuration,
                mediaFile,
                clipRange
        );

        clipPanel.setThumbBackground("#222531");
        clipPanel.setMaskVisible(false);
        clipPanel.setTouchEnabled(false);
        // The panel is inverted only in background mode.
        clipPanel.setInverted(fromBackground);
        flClip.addView(clipPanel.rootLayout);

        // The loading dialog is created only in background mode and stays null otherwise.
        if (fromBackground) {
            loadingDialog = DialogStandardToast.createToast(this, DialogStandardToast.DialogType.LOADING, "正在剪辑...");
        }

        videoClipController = new ClipPlayerController(this, videoPlayer, clipPanel, clipRange);

        titleBar.getBack().setTextSize(17);
        titleBar.getOptions().setTextSize(17);
        titleBar.setCallback(new VideoTitleBarCallback(this));

        // Works like the audio screen's hint: the offset is measured from the scrub's first time,
        // so a start of 5000 and a current time of 7200 show +2200. The hint hides 300 ms after
        // the last event.
        clipPanel.attachSeekListener(time -> {
            final int offsetTime;
            if (selectionStart < 0) {
                selectionStart = time;
                offsetTime = 0;
            } else {
                offsetTime = time - selectionStart;
            }

            llTextHint.setVisibility(View.VISIBLE);
            tvCurrTime.setText(clipPanel.formatTime(time));
            tvOffsetTime.setText((offsetTime >= 0 ? "+" : "-") + clipPanel.formatMillis(Math.abs(offsetTime)));
            getHandler().removeCallbacks(hideHintTask);
            getHandler().postDelayed(hideHintTask, 300);
        }, new View[]{titleBar});

        clipPanel.setPositionListener(new ClipVideoScrollListener(this));
    }

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        resumed = true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_clip_default2;
    }
}
