/*
 * Runs DownloadTask on its own thread against a local HttpServer and waits, by idling the main
 * looper, for the listener to report an end state. Only onCacheError records the CacheState, so
 * the test waits for that callback and then expects the state to say the download is complete and
 * the file to match the served bytes.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.selnelio.tools.http.multipart.download.CacheState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from a server on 127.0.0.1 that answers without a Content-Length (chunked).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadTaskTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] content = new byte[10000];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Each byte is i * 7 cut to 8 bits, so the pattern repeats every 256 bytes; for example i
        // = 40 gives 280, stored as 24.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        // Port 0 lets the system pick a free port, which the test reads back with
        // getAddress().getPort().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A response length of 0 makes HttpServer use chunked transfer encoding, so no
            // Content-Length header is sent.
            exchange.sendResponseHeaders(200, 0);
            OutputStream out = exchange.getResponseBody();
            out.write(content);
            // Closing the body stream writes the final chunk and ends the reply.
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void chunkedReplyEndsComplete() throws Exception {
        File dir = tmp.newFolder("chunked");
        AtomicReference<CacheState> end = new AtomicReference<>();
        // The Handler is bound to the main looper, so the listener's calls are posted there and
        // only run when the test idles that looper.
        new Thread(new DownloadTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/a.bin", dir.getPath(), "a.bin",
                new CacheStateListener() {
                    @Override
                    public void onCacheLoading(@NonNull CacheState cacheState) {
                    }

                    @Override
                    public void onCacheReady(@NonNull CacheState cacheState) {
                    }

                    @Override
                    public void onCacheError(@NonNull CacheState cacheState) {
                        end.set(cacheState);
                    }
                }, null)).start();
        // If the 15 second deadline passes, end.get() is still null and the assertion below fails
        // with a NullPointerException.
        long deadline = System.currentTimeMillis() + 15000;
        while (end.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives the download thread time to run between idles of the looper.
            Thread.sleep(10);
        }
        assertTrue(end.get().isComplete());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }
}
