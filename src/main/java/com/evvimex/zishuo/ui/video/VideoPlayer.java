/*
 * Extends ExoPlayerView with an overlay that alternates between a controller state
 * (controllerLayout with seek bar and time labels, plus playPauseButton) and a thin progress strip
 * (progressView). setControllerVisible posts showControllerTask and may schedule
 * hideControllerTask for three seconds later. Those two tasks swap the three views' visibility
 * with animations. updateProgress writes to whichever state is showing, setLoading swaps the
 * button for a spinning icon, and release cancels the posted tasks and the spinner.
 */
package com.evvimex.zishuo.ui.video;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.R;

import unnamed.HideAnimationListener;
import unnamed.IntervalGate;
import unnamed.Logger2;
import unnamed.RotateAnimatorListener;
import unnamed.SeekBarListener;
import unnamed.ShowAnimationListener;
import unnamed.TimeFormat;

public class VideoPlayer extends ExoPlayerView {

    public final Logger2 logger2 = new Logger2(VideoPlayer.class.getSimpleName());

    /**
     * Used by the play/pause click listener, which calls togglePlay only when allow() returns
     * true.
     */
    public IntervalGate clickThrottle = new IntervalGate(500L);

    /**
     * Cleared by the first setControllerVisible call, so that call never changes the overlay.
     */
    public boolean isFirstInteraction = true;

    /**
     * Field initializers run after the superclass constructor returns, so these lookups find the
     * views present in this player at that point.
     */
    public ImageView playPauseButton = findViewById(R.id.play_pause_button);
    public ImageView loadingIcon = findViewById(R.id.loading_icon);
    public View progressView;
    public LinearLayout controllerLayout;
    public TextView currentTimeView, durationView;
    public SeekBar seekBar;
    public ObjectAnimator loadingAnimator;
    public Animation showAnimation;
    public Animation hideAnimation;
    public Animation.AnimationListener showAnimationListener;
    public Animation.AnimationListener hideAnimationListener;

    public Runnable showControllerTask;
    public Runnable hideControllerTask;

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceContainer videoSurface = findViewById(R.id.surface_container);

        progressView = findViewById(R.id.video_progress_view);
        controllerLayout = findViewById(R.id.controller_layout);
        currentTimeView = findViewById(R.id.current_time);
        durationView = findViewById(R.id.duration);
        seekBar = findViewById(R.id.seek_bar);

        // Turns the loading icon once per second at constant speed, repeating forever, starting
        // from the rotation the icon had at construction; setLoading starts and cancels it.
        loadingAnimator = ObjectAnimator.ofFloat(loadingIcon, "rotation",
                loadingIcon.getRotation(), loadingIcon.getRotation() + 360);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(1000);
        loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        loadingAnimator.addListener(new RotateAnimatorListener(this));

        showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_controller_show);
        hideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.video_controller_hide);
        // Fill-after keeps each animation's last frame applied to controllerLayout after it ends,
        // so a show or hide result stays until the other animation starts.
        showAnimation.setFillAfter(true);
        hideAnimation.setFillAfter(true);
        showAnimationListener = new ShowAnimationListener(this);
        hideAnimationListener = new HideAnimationListener(this);
        showAnimation.setAnimationListener(showAnimationListener);
        hideAnimation.setAnimationListener(hideAnimationListener);

        // Enters controller state only when controllerLayout is gone, so extra runs change
        // nothing; removing its own queued copies first drops duplicates.
        showControllerTask = () -> {
            removeCallbacks(showControllerTask);
            if (controllerLayout.getVisibility() == View.GONE) {
                logger2.error("show_controller");
                controllerLayout.setVisibility(View.VISIBLE);
                // Cancels any animation still running on the layout so the show animation starts
                // from its first frame.
                controllerLayout.clearAnimation();
                controllerLayout.startAnimation(showAnimation);
                playPauseButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.GONE);
            }
        };
        // Returns to strip state, but only when the strip is hidden, which is the case while the
        // controller is up.
        hideControllerTask = () -> {
            removeCallbacks(hideControllerTask);
            if (progressView.getVisibility() == View.GONE) {
                logger2.error("show_progress");
                controllerLayout.clearAnimation();
                controllerLayout.startAnimation(hideAnimation);
                controllerLayout.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
                progressView.setVisibility(View.VISIBLE);
            }
        };


        playPauseButton.setOnClickListener(view -> {
            if (clickThrottle.allow()) {
                togglePlay();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // Lets a finger within 500 px above or below the seek bar's hit rect drive it. The event
        // is copied with y pinned to the bar's vertical center and x moved into the bar and
        // clamped to its width. With left 40 and width 600, a touch at x 20 gives -20, clamped to
        // 0, and a touch at x 700 gives 660, clamped to 600.
        controllerLayout.setOnTouchListener((v, event) -> {
            Rect seekBarRect = new Rect();
            seekBar.getHitRect(seekBarRect);

            if (event.getY() >= seekBarRect.top - 500 && event.getY() <= seekBarRect.bottom + 500) {
                float y = seekBarRect.top + seekBarRect.height() / 2;
                float x = event.getX() - seekBarRect.left;
                if (x < 0) {
                    x = 0;
                } else if (x > seekBarRect.width()) {
                    x = seekBarRect.width();
                }

                MotionEvent seekEvent = MotionEvent.obtain(event.getDownTime(), event.getEventTime(),
                        event.getAction(), x, y, event.getMetaState());
                return seekBar.onTouchEvent(seekEvent);
            } else {
                // Touches outside the band are not consumed.
                return false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_player_layout;
    }

    @Override
    public void release() {
        super.release();
        removeCallbacks(showControllerTask);
        removeCallbacks(hideControllerTask);
        loadingAnimator.cancel();
    }

    /**
     * Hides the icon, controller and button at once, without animation, and leaves progressView as
     * it is.
     */
    public void hideControls() {
        loadingIcon.setVisibility(GONE);
        controllerLayout.setVisibility(View.GONE);
        playPauseButton.setVisibility(View.GONE);
    }

    /**
     * 更新进度
     *
     * @param percent: 进度比例，大于 1 时按当前播放位置计算
     */
    public void updateProgress(float percent) {
        // A value above 1 means "recompute from playback": position 30000 over duration 120000
        // gives 0.25, and the 1.0f factor forces float division.
        if (percent > 1) {
            percent = getCurrentPosition() * 1.0f / getDuration();
        }
        // The strip takes that fraction of its parent's width; 0.25 of 1080 px gives 270.
        int progressWidth = (int) (((ViewGroup) progressView.getParent()).getWidth() * percent);

        // Resizes the strip only when it is visible and its width changes. In every other case,
        // the seek bar and duration label are updated instead, but only while the controller is
        // visible; with a max of 1000, 0.25 gives progress 250.
        if (progressView.getLayoutParams().width != progressWidth && progressView.getVisibility() == View.VISIBLE) {
            progressView.getLayoutParams().width = progressWidth;
            progressView.requestLayout();
        } else {
            if (controllerLayout.getVisibility() == View.VISIBLE) {
                seekBar.setProgress((int) (seekBar.getMax() * percent));
                durationView.setText(TimeFormat.formatDurationAuto(getDuration(), 0));
            }
        }
    }

    public void setControllerVisible(boolean visible) {
        // Ignored while the loading icon shows or on the first call; isFirstInteraction is cleared
        // below in both cases.
        if (loadingIcon.getVisibility() == View.VISIBLE || isFirstInteraction) {

        } else {
            // True shows the controller with the pause image and hides it again after 3000 ms;
            // false shows it with the play image and cancels any pending hide, so it stays up.
            if (visible) {
                playPauseButton.setImageResource(R.mipmap.video_pause_button);
                post(showControllerTask);
                postDelayed(hideControllerTask, 3000);
            } else {
                playPauseButton.setImageResource(R.mipmap.video_play_button);
                post(showControllerTask);
                removeCallbacks(hideControllerTask);
            }
        }
        isFirstInteraction = false;
    }

    public void setLoading(boolean isLoading) {
        if (isLoading) {
            playPauseButton.setVisibility(View.GONE);
            loadingIcon.setVisibility(View.VISIBLE);
            loadingAnimator.start();
        } else {
            loadingIcon.setVisibility(GONE);
            loadingAnimator.cancel();
            // The button comes back only in controller state; in strip state it stays hidden.
            if (progressView.getVisibility() == View.GONE) {
                playPauseButton.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean getControllerIsVisible() {
        return controllerLayout.getVisibility() == View.VISIBLE;
    }

}
