package com.selnelio.tools.media;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Plays several pcm files as one: their durations add up, and playing from a seek point reports
 * progress from that point to the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PcmPlayerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void playsFromTheSeekPointToTheEnd() throws Exception {
        File first = tmp.newFile("a.pcm");
        File second = tmp.newFile("b.pcm");
        Files.write(first.toPath(), new byte[32000]);   // 1 s of 16 kHz mono 16-bit
        Files.write(second.toPath(), new byte[64000]);  // 2 s
        PcmPlayer player = new PcmPlayer(first.getPath(), second.getPath());
        assertEquals(3000, player.getDuration());

        List<Float> progress = new CopyOnWriteArrayList<>();
        player.setProgressCallBack(progress::add);
        player.seek(1500);
        player.start();
        long end = System.currentTimeMillis() + 10000;
        while ((progress.isEmpty() || progress.get(progress.size() - 1) < 1f) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
        // playback starts half a second into the second file: past half of the whole
        assertTrue(String.valueOf(progress.get(0)), progress.get(0) > 0.5f && progress.get(0) < 0.6f);
    }
}
