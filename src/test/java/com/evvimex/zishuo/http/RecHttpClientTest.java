package com.evvimex.zishuo.http;

import android.os.Looper;

import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Speech recognition of a clip: one under 3 s is refused before any request, and the refusal is
 * called back on the UI thread (its callers touch views), as the later failures are.
 */
@RunWith(RobolectricTestRunner.class)
public class RecHttpClientTest {

    @Test
    public void aClipUnderThreeSecondsIsRefusedOnTheUiThread() throws Exception {
        Venus.load(RuntimeEnvironment.getApplication(), true);
        try (StandInServer server = new StandInServer()) {
            File wav = ActClipAudioTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech.wav"), 16000, 2000);
            AtomicReference<Float> progress = new AtomicReference<>();
            AtomicReference<Thread> thread = new AtomicReference<>();
            Thread worker = new Thread(() -> new RecHttpClient(server.page()).postXunfeiRecognize(wav, (value, result, tip) -> {
                thread.set(Thread.currentThread());
                progress.set(value);
            }));
            worker.start();
            worker.join();

            assertEquals(-1f, StandInServer.await(progress), 0f);
            assertSame(Looper.getMainLooper().getThread(), thread.get());
            assertEquals(0, server.state().getJSONObject("asr").size());
        }
    }
}
