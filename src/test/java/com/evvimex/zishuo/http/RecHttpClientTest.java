package com.evvimex.zishuo.http;

import com.alibaba.fastjson.JSONObject;
import com.evvimex.zishuo.ui.video.clip.ActClipAudioTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertEquals;

/**
 * Speech recognition of a clip over 3 s: the signature request reaches the replacement server,
 * whose recognition stand-in hands out no upload signature, so the client reports failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RecHttpClientTest {

    @Test
    public void clipReachesTheServerWhichGivesNoUploadSignature() throws Exception {
        Venus.load(RuntimeEnvironment.getApplication(), true);
        try (StandInServer server = new StandInServer()) {
            File wav = ActClipAudioTest.writeWav(new File(RuntimeEnvironment.getApplication().getCacheDir(), "speech.wav"), 16000, 6000);
            AtomicReference<Float> progress = new AtomicReference<>();
            new RecHttpClient(server.page()).postXunfeiRecognize(wav, (value, result, tip) -> progress.set(value));

            assertEquals(-1f, StandInServer.await(progress), 0f);
            JSONObject orders = server.state().getJSONObject("asr");
            assertEquals(1, orders.size());
            JSONObject order = orders.getJSONObject(orders.keySet().iterator().next());
            assertEquals("speech.wav", order.getString("fileName"));
            assertEquals("6000", order.getString("duration"));
        }
    }
}
