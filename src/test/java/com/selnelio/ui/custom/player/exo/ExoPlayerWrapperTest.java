/*
 * Exercises the player wrapper directly, without a view, against a generated one-second silent WAV
 * file that setUp registers with Robolectric's shadow media player. Each test gets a fresh wrapper
 * from newPlayer, which records listener callbacks in events and sets the file as the data source.
 * The tests then drive prepare, start, pause, seek and release while advancing the main looper by
 * hand. They cover playing to the end, looping after completion, preparing at an offset and
 * seeking to the very end, and every test releases its player last.
 */
package com.selnelio.ui.custom.player.exo;

import android.app.Application;
import android.os.Looper;

import com.selnelio.ui.custom.player.PlayState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
public class ExoPlayerWrapperTest {
    /**
     * Clip length in ms, shared by the WAV writer, the shadow media info and the position checks.
     */
    private static final int DURATION_MS = 1000;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Listener callback names in the order they arrived, shared by the wrapper built in each test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Absolute path of the WAV file written fresh for each test in the temporary folder.
     */
    private String path;

    /** One second of 8 kHz mono 16-bit silence as a WAV file. */
    private static File writeWav(File file) throws IOException {
        // 8000 Hz mono 16-bit gives 16000 zeroed data bytes after the 44-byte RIFF/WAVE header.
        // The chunk size 36 + 16000 counts everything after the first 8 bytes.
        int samples = 8000 * DURATION_MS / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(samples * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    @Before
    public void setUp() throws IOException {
        path = writeWav(folder.newFile("clip.wav")).getAbsolutePath();
        // the platform player under the test host knows the file by its duration
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
    }

    /**
     * Listener and data source are set before returning, so tests only choose options such as
     * looping and then call prepare.
     */
    private ExoPlayerWrapper newPlayer() {
        ExoPlayerWrapper player = new ExoPlayerWrapper(RuntimeEnvironment.getApplication());
        player.setListener(new ExoListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }

            @Override
            public void onSeeked(long position) {
                events.add("seeked");
            }
        });
        player.setDataSource(path);
        return player;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsALocalFileToItsEnd() {
        ExoPlayerWrapper player = newPlayer();

        // prepare takes a start position in ms; 0 plays from the beginning, and 10 ms of looper
        // time lets preparation finish.
        assertTrue(player.prepare(0));
        idle(10);
        assertTrue(player.isPrepared());
        assertEquals(DURATION_MS, player.getDuration());
        assertTrue(events.contains("prepared"));

        // start returns true on a prepared player, and isPlaying is true at once without idling.
        assertTrue(player.start());
        assertTrue(player.isPlaying());
        idle(400);
        player.pause();
        assertEquals(PlayState.PLAY_PAUSE, player.getState());
        long paused = player.getCurrentPosition();
        // 400 ms of play should leave the position between 300 and 500 ms.
        assertTrue("position " + paused, paused >= 300 && paused <= 500);

        // Seeking while paused must report onSeeked. Playback then resumes from 800 ms, so one
        // more second of looper time reaches the end.
        player.seekTo(800);
        idle(10);
        assertTrue(events.contains("seeked"));
        assertTrue(player.start());
        idle(DURATION_MS);

        // At the end the state is PLAY_COMPLETE and playback has stopped, since looping was not
        // enabled for this player.
        assertEquals(PlayState.PLAY_COMPLETE, player.getState());
        assertTrue(events.contains("completion"));
        assertFalse(player.isPlaying());
        player.release();
    }

    @Test
    public void loopablePlayerStartsAgainAfterCompletion() {
        ExoPlayerWrapper player = newPlayer();
        // With looping and auto-start both on, prepare alone begins playback, and playback starts
        // again after completion.
        player.setLoopable(true);
        player.setAutoStart(true);

        player.prepare(0);
        // 1100 ms goes 100 ms past the 1000 ms end, so the first completion has fired and the loop
        // has started over.
        idle(DURATION_MS + 100);

        assertTrue(events.contains("completion"));
        // Even after the completion callback, the state is back to PLAY_START and the player is
        // playing.
        assertEquals(PlayState.PLAY_START, player.getState());
        assertTrue(player.isPlaying());
        player.release();
    }

    @Test
    public void preparingAtAPositionStartsThere() {
        ExoPlayerWrapper player = newPlayer();

        // Preparing at 500 ms should leave the position within 50 ms of it, without a call to
        // start.
        assertTrue(player.prepare(500));
        idle(10);
        assertTrue(player.isPrepared());
        long position = player.getCurrentPosition();
        assertTrue("position " + position, position >= 450 && position <= 550);
        player.release();
    }

    @Test
    public void seekingToTheEndDoesNotGoBackToTheStart() {
        ExoPlayerWrapper player = newPlayer();
        player.prepare(0);
        idle(10);

        // Seeking to exactly the duration must not wrap back to 0; the position has to stay within
        // 50 ms of 1000.
        player.seekTo(DURATION_MS);
        idle(10);
        long position = player.getCurrentPosition();
        assertTrue("position " + position, position >= DURATION_MS - 50);
        player.release();
    }
}
