/*
 * Drives a MixingTrackAudioPlayer for the clip screen and keeps it in step with the trim panel.
 * The constructor wires everything. A progress listener sends playback back to cropStart once it
 * leaves the crop range and otherwise moves the panel's frame. The player's callbacks keep the
 * playing flag and play icon current, and panel drags pause and seek the player. release stops and
 * drops the player, after which play and pause do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;

/**
 * Plays the audio of the clip screen inside the chosen range of the trim panel: playback is held
 * in [cropStart, cropStart + cropDuration), dragging a handle pauses and seeks, and a tap on the
 * cover toggles play and pause. Playback starts only while the ready check allows it.
 */
public class PlaybackController {
    public final VideoTrimController trimController;
    public final ImageView ivPlay;
    public final ImageView ivClip;
    public final MediaSlice range;
    public final ReadyCheck readyCheck;
    /**
     * Null after release; play, pause and the drag finish check for that.
     */
    public MixingTrackAudioPlayer player;
    /**
     * Mirrors the player's state as reported by its listener callbacks; the cover tap and the play
     * icon both read it.
     */
    public boolean playing;

    public interface ReadyCheck {
        boolean isReady();
    }

    public PlaybackController(VideoTrimController trimController, MusicMetaData metaData, ImageView ivPlay,
                              MediaSlice range, ImageView ivClip, ReadyCheck readyCheck) {
        this.trimController = trimController;
        this.ivPlay = ivPlay;
        this.ivClip = ivClip;
        this.range = range;
        this.readyCheck = readyCheck;

        player = new MixingTrackAudioPlayer(trimController.getContext());
        player.setProgressListener(10, (position, duration) -> {
            // Outside [cropStart, cropStart + cropDuration) a playing player is sent back to
            // cropStart, which loops the range; for example, start 2000 and duration 3000 loop
            // playback over 2000 to 4999.
            if (position < range.cropStart || position >= range.cropStart + range.cropDuration) {
                if (player.isPlaying()) {
                    player.seekTo(range.cropStart);
                }
            } else if (position > 0) {
                trimController.moveFrameTo((int) position);
            }
        });
        player.setListener(new ExoListener() {
            @Override
            public void onPrepared() {
                super.onPrepared();
                if (readyCheck.isReady()) {
                    playing = true;
                    player.start();
                    updateIcon();
                }
            }

            @Override
            public void start() {
                super.start();
                playing = true;
                trimController.setFrameVisible(true);
                updateIcon();
            }

            @Override
            public void pause() {
                super.pause();
                playing = false;
                trimController.setFrameVisible(false);
                updateIcon();
            }

            @Override
            public void stop() {
                playing = false;
                updateIcon();
            }

            @Override
            public void onCompletion() {
                super.onCompletion();
                if (readyCheck.isReady()) {
                    player.start();
                }
            }
        });
        player.setDataSource(metaData.src);
        player.prepare();

        trimController.setDragListener(new VideoTrimController.DragCallback() {
            @Override
            public void onStart() {
                player.pause();
            }

            @Override
            public void onFinish() {
                if (player != null && readyCheck.isReady()) {
                    player.start();
                }
            }
        });
        trimController.setProgressListener(position -> {
            // Scrubbing pauses first, so the player does not run on from the new position until a
            // drag finish or a tap starts it again.
            player.pause();
            player.seekTo((int) position);
        });

        ivClip.setOnClickListener(view -> {
            if (playing) {
                pause();
            } else {
                play();
            }
        });
    }

    public void updateIcon() {
        ivPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void play() {
        if (player != null && readyCheck.isReady()) {
            int start = range.cropStart;
            int end = range.cropStart + range.cropDuration;
            // Resumes in place when the current position is inside the crop range, otherwise
            // restarts at cropStart; for example, range 1000 to 4000 with position 5000 seeks to
            // 1000.
            if (player.getCurrentPosition() < start || player.getCurrentPosition() >= end) {
                player.seekTo(range.cropStart);
            }
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
