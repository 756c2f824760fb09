/*
 * Writes a zero-filled PCM file into the app cache, points AsrFile at the StandIn server, uploads
 * the file with postXunfei and waits for its callback to hand back an order id. It then checks
 * that the server recorded the upload under that order and asks getResult about the same order,
 * expecting false. The calls must run in this order, since getResult needs the id that only the
 * upload callback supplies.
 */
package third.asr.xunfei;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import third.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A speech file sent through the REST wrapper to the replacement server's recognition stand-in,
 * and its answer parsed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AsrFileTest {

    @Test
    public void speechFileIsUploadedAndItsEmptyResultReadsAsNothingRecognized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pcm = new File(app.getCacheDir(), "speech.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            out.write(new byte[32000]);
        }
        try (StandIn server = new StandIn()) {
            // AsrFile.host is static, so this redirects every later AsrFile call in the process.
            // The substring drops the last character of server.base, so the host is stored without
            // its trailing separator.
            AsrFile.host = server.base.substring(0, server.base.length() - 1);
            AtomicReference<String> order = new AtomicReference<>();
            AsrFile.postXunfei(pcm.getPath(), order::set);
            // Both callbacks arrive asynchronously; await's result is asserted true, so the test
            // fails if the callback never fires.
            assertTrue(StandIn.await(() -> order.get() != null));
            assertEquals("speech.pcm", server.call("GET", "_admin/state", null)
                    .getJSONObject("asr").getJSONObject(order.get()).getString("fileName"));

            AtomicReference<Boolean> recognized = new AtomicReference<>();
            AsrFile.getResult(order.get(), recognized::set);
            assertTrue(StandIn.await(() -> recognized.get() != null));
            // An all-zero upload is expected to come back with nothing recognized, which getResult
            // reports as FALSE rather than as null.
            assertEquals(Boolean.FALSE, recognized.get());
        }
    }
}
