/*
 * Plays a generated one-second silent WAV through the player view. Robolectric's shadow media
 * player is told the clip's duration, and the main looper's clock is advanced by hand. Each test
 * feeds the view a surface through its surface listener, sets the data source with auto-play on,
 * and follows playback state and the monitor callbacks. One test covers play, pause, resume and
 * completion; the other checks the keep-screen-on flag before and after release.
 */
package com.selnelio.ui.custom.player;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.Surface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExoPlayerViewTest {
    /**
     * Clip length in ms. The WAV writer sizes its samples from it and the shadow media player is
     * told the same value, so the two agree.
     */
    private static final int DURATION_MS = 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Names of the monitor callbacks in the order they fired.
     */
    private final List<String> events = new ArrayList<>();

    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    private static File writeWav(File file) throws IOException {
        // 8000 samples per second at 16 bits each make 16000 data bytes, after a 44-byte header.
        int samples = 8000 * DURATION_MS / 1000;
        // A fresh ByteBuffer is zero-filled, so the sample data needs no writes and is silence.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF chunk size is the file length minus 8: 36 + 16000 = 16036.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // fmt chunk: 16 bytes long, format 1 (PCM), 1 channel, 8000 Hz, 16000 bytes per second,
        // 2-byte blocks, 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    private static ExoPlayerView autoPlayView(String path) {
        // Registers the path with the shadow media player as a 1000 ms clip with no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExoPlayerView view = new ExoPlayerView(activity, null);
        activity.setContentView(view);
        // With auto-play on, playback starts as soon as preparing finishes, so neither test calls
        // start before its first checks.
        view.setAutoPlay(true);
        return view;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsALocalFilePausesAndPlaysOnToTheEnd() throws IOException {
        String path = writeWav(folder.newFile("clip.wav")).getAbsolutePath();
        ExoPlayerView view = autoPlayView(path);
        view.setMonitor(new MediaMonitor() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onStarted() {
                events.add("started");
            }

            @Override
            public void onComplete() {
                events.add("complete");
            }
        });
        // the view's surface arrives as its SurfaceContainer reports it
        view.viewListener.onSurfaceAvailable(view.surfaceContainer, new Surface(new SurfaceTexture(0)), 320, 180);

        // 50 ms of looper time is enough for prepare and auto-start, after which both callbacks,
        // the PLAY_START state and the duration are expected.
        assertTrue(view.setDataSource(path));
        idle(50);
        assertTrue(events.contains("prepared"));
        assertTrue(events.contains("started"));
        assertEquals(PlayState.PLAY_START, view.getPlayState());
        assertTrue(view.isPlaying());
        assertEquals(DURATION_MS, view.getDuration());

        // After 300 ms of play the position must fall between 200 and 500 ms, which leaves room
        // for start-up timing.
        idle(300);
        view.pause();
        assertEquals(PlayState.PLAY_PAUSE, view.getPlayState());
        assertFalse(view.isPlaying());
        long paused = view.getCurrentPosition();
        assertTrue("position " + paused, paused >= 200 && paused <= 500);

        view.start();
        assertTrue(view.isPlaying());
        // A full second more covers the rest of the 1000 ms clip from the paused point, so
        // completion must have fired.
        idle(DURATION_MS);
        assertTrue(events.contains("complete"));
        assertFalse(view.isPlaying());

        view.release();
        assertTrue(view.isReleased());
    }

    @Test
    public void releasingWhilePlayingLetsTheScreenTurnOff() throws IOException {
        String path = writeWav(folder.newFile("clip.wav")).getAbsolutePath();
        ExoPlayerView view = autoPlayView(path);
        view.viewListener.onSurfaceAvailable(view.surfaceContainer, new Surface(new SurfaceTexture(0)), 320, 180);
        assertTrue(view.setDataSource(path));
        idle(400);
        // After 400 ms of playback the view keeps the screen on.
        assertTrue(view.getKeepScreenOn());

        view.release();
        idle(400);
        // After release and a further 400 ms of looper time the flag must be off, so clearing it
        // may come from a posted task.
        assertFalse(view.getKeepScreenOn());
    }
}
