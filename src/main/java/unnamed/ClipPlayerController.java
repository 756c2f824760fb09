/*
 * Wires an ExoPlayerView to a trim controller so preview playback stays inside a MediaSlice
 * window, and keeps the play button and frame marker in step with the player. The constructor
 * installs three listeners that share the activity, player, trim controller and range fields. The
 * player monitor reacts to playback events and taps. The drag callback pauses during a drag and
 * resumes after it, and the progress listener seeks the paused player to a scrubbed position.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;

import com.selnelio.ui.custom.player.ExoPlayerView;
import com.selnelio.ui.custom.player.MediaException;
import com.selnelio.ui.custom.player.MediaMonitor;
import com.evvimex.zishuo.ui.video.clip.ActClipVideo;

/**
 * 试看/预览播放器
 */
public class ClipPlayerController {
    public final Logger2 logger = new Logger2(ClipPlayerController.class.getSimpleName());
    public ActClipVideo activity;
    public ExoPlayerView player;
    public VideoTrimController playbackManager;
    public MediaSlice trimRange;

    /**
     * The listeners read the trimRange field on every call, so changing the range later moves the
     * window without re-registering anything.
     */
    @SuppressLint("ClickableViewAccessibility")
    public ClipPlayerController(@NonNull ActClipVideo clipActivity, @NonNull ExoPlayerView playerView,
                                @NonNull VideoTrimController trimController, @NonNull MediaSlice range) {
        this.activity = clipActivity;
        this.player = playerView;
        this.playbackManager = trimController;
        this.trimRange = range;

        // The monitor keeps playback inside the trim window, which runs from trimRange.cropStart up to
        // but not including start + duration.
        this.player.setMonitor(new MediaMonitor() {
            @Override
            public boolean onPlayButtonVisibility(boolean playing) {
                return true;
            }

            // At the end of the media it rewinds to the window start, and restarts only when the
            // activity reports itself resumed, so a backgrounded screen stays paused.
            @Override
            public void onComplete() {
                player.seekTo(trimRange.cropStart);
                if (activity.resumed) player.start();
            }

            @Override
            public void onPause() {
                activity.setPlayVisible(true);
                playbackManager.setFrameVisible(false);
            }

            @Override
            public void onStarted() {
                activity.setPlayVisible(false);
                playbackManager.setFrameVisible(true);
            }

            // Negative progress is ignored. A positive position moves the trim controller's frame
            // marker and hides the play button if playback is running but the button still shows.
            @Override
            public void onProgress(float progress, long current, long duration) {
                if (progress < 0) return;

                if (current > 0) {
                    playbackManager.moveFrameTo((int) current);
                    if (player.isPlaying() && activity.isPlayVisible())
                        activity.setPlayVisible(false);
                }

                // With cropStart 2000 and cropDuration 5000 the window is 2000 to 6999, so
                // position 1500 or 7000 seeks back to 2000. The check acts only while playing,
                // which leaves a paused scrub position alone.
                if (current < trimRange.cropStart || current >= trimRange.cropStart + trimRange.cropDuration) {
                    if (player.isPlaying()) {
                        player.seekTo(trimRange.cropStart);
                    }
                }
            }

            @Override
            public void onError(MediaException ex) {
                activity.showToast("视频解码错误 --" + ex.getErrorCode());
                logger.error("error --> code: " + ex.getErrorCode() + ", msg: " + ex.getMessage());
            }

            // Only a plain tap, neither dragging nor settling, toggles playback. Resuming from
            // outside the window first seeks to its start, so play never begins out of range.
            @Override
            public void onGesture(@NonNull MotionEvent event, boolean dragging, boolean settling) {
                if (!dragging && !settling && player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        int start = trimRange.cropStart;
                        int end = start + trimRange.cropDuration;
                        if (player.getCurrentPosition() < start ||
                                player.getCurrentPosition() >= end) {
                            player.seekTo(trimRange.cropStart);
                        }
                        player.start();
                    }
                }
            }
        });

        this.playbackManager.setDragListener(new VideoTrimController.DragCallback() {
            @Override
            public void onStart() {
                player.pause();
            }

            @Override
            public void onFinish() {
                player.start();
            }
        });

        // Scrubbing pauses before seeking to the chosen position, then shows the play button so
        // the user can resume.
        this.playbackManager.setProgressListener(current -> {
            player.pause();
            player.seekTo((int) current);

            if (!activity.isPlayVisible()) {
                activity.setPlayVisible(true);
            }
        });
    }

    /**
     * Stops playback before releasing the player.
     */
    public void release() {
        if (player != null) {
            player.stop();
            player.release();
        }
    }

    public void pause() {
        if (player != null) player.pause();
    }
}
