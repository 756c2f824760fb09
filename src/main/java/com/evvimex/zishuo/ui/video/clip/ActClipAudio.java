/*
 * Screen for choosing a segment of an audio track. setupView builds a MediaSlice that covers the
 * whole track and passes it to a VideoTrimController shown in flClip. It also passes the slice to
 * a PlaybackController that uses ivPlay and ivClip. setupView reads musicData, which only preLoad
 * assigns from the activity arguments. Pausing the screen pauses playback, and destroying it
 * releases the controller.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;

import unnamed.AudioClipListener;
import unnamed.AudioTitleBarCallback;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import unnamed.ClipState;
import unnamed.PlaybackController;
import unnamed.VideoTrimController;

public class ActClipAudio extends LocalActivityBase {

    public TitleBar titleBar;
    public ImageView ivPlay;
    public ImageView ivClip;
    public LinearLayout llTextHint;
    public TextView tvOffsetTime;
    public TextView tvCurrTime;
    public FrameLayout flClip;

    public MusicMetaData musicData;
    public MediaFile mediaFile;

    public MediaSlice clipRange;
    public VideoTrimController clipPanel;
    public PlaybackController playController;
    public ClipState clipStateChecker;

    /**
     * Panel time of the first seek event in the current scrub, or -1 when no scrub is in progress;
     * hideHintTask resets it.
     */
    public int selectionStart = -1;
    public final Runnable tooShortToast = () -> showToast("无法再选取更短了!");

    /**
     * Runs 300 ms after the last seek event; it ends the scrub and hides the time hint.
     */
    public final Runnable hideHintTask = () -> {
        selectionStart = -1;
        findViewById(R.id.ll_text_hint).setVisibility(View.GONE);
    };


    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        musicData = getArgument("entity");
        mediaFile = getArgument("id");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_clip_default;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;

        this.clipRange = new MediaSlice(musicData);
        clipRange.cropStart = 0;
        clipRange.cropDuration = musicData.duration;

        // 3000 and 180000 fill the argument slots that ActClipVideo fills with its minDuration and
        // maxDuration.
        clipPanel = new VideoTrimController(
            this,
            false,
            3000,
            180000,
            mediaFile,
            clipRange);

        clipPanel.setThumbBackground("#222531");
        clipPanel.setMaskVisible(false);
        clipPanel.setTouchEnabled(false);
        flClip.addView(clipPanel.rootLayout);

        // The readiness check passes whenever clipStateChecker is null; otherwise the ClipState
        // decides.
        playController = new PlaybackController(clipPanel, musicData, ivPlay, clipRange, ivClip, () -> clipStateChecker == null || clipStateChecker.isReady());

        titleBar.getBack().setTextSize(17);
        titleBar.getOptions().setTextSize(17);
        titleBar.setCallback(new AudioTitleBarCallback(this));

        // Shows the current time and the signed offset from the scrub's first time. A start of
        // 12000 and a current time of 9500 give -2500, shown as "-" plus its magnitude. Each event
        // re-posts hideHintTask, so the hint disappears 300 ms after scrubbing stops.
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

        clipPanel.setPositionListener(new AudioClipListener(this));
    }

    /**
     * Playback is paused together with the activity.
     */
    @Override
    public void dispatchPause() {
        super.dispatchPause();
        playController.pause();
    }

    @Override
    public void dispatchDestroy() {
        super.dispatchDestroy();
        playController.release();
    }

    @Override
    public void onLoginChanged(boolean hadLogin, boolean hasLogin, boolean firstLogin) {
        super.onLoginChanged(hadLogin, hasLogin, firstLogin);
    }
}
