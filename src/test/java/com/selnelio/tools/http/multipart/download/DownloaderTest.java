/*
 * Runs a local HttpServer that serves a 10000-byte pattern at /files/a.bin and honours Range by
 * start offset. Volatile fields, set by the tests before each download, make it cut a reply short,
 * ignore Range or send chunked replies. Each test drives Downloader, or SliceCacheTask directly,
 * through a listener and pumps the main looper until onEnd hands over a CacheState. It then
 * compares the file on disk with the served bytes. Every Range header is recorded in ranges, so
 * tests can check where a resumed request starts.
 */
package com.selnelio.tools.http.multipart.download;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.selnelio.tools.http.multipart.SimpleTransferListener;
import com.selnelio.tools.http.multipart.TransferListener;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads from a server on 127.0.0.1 that honours Range: a whole file, a file resumed from the
 * bytes already on disk, and a missing file reported as an error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Volatile because the server thread reads it while tests replace it with a shorter or an
     * empty array.
     */
    private volatile byte[] content = new byte[10000];
    /**
     * Holds the Range header of each request in arrival order, or null when a request has none. It
     * is synchronized because the server thread appends to it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
    /** when set, the next answer stops after this many bytes */
    private volatile int cutAt;
    /** when set, Range is ignored and every answer is a 200 with the whole file */
    private volatile boolean ignoreRange;
    /** when set, answers carry no Content-Length (chunked) */
    private volatile boolean chunked;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Each byte is i*7 truncated to a byte, so misplaced bytes show up in the array
        // comparisons; for example, index 40 holds 280 & 0xFF = 24.
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 7);
        // Port 0 lets the system pick a free port, which is read back into base once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            if (!exchange.getRequestURI().getPath().equals("/files/a.bin")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Takes the digits after "bytes=" as the start offset, so "bytes=4000-" gives 4000.
            // With no header, or with ignoreRange set, the reply starts at 0.
            int from = range == null || ignoreRange ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // An offset at or past the end gets 416 with no body. With empty content, offset 0
            // already lands here.
            if (from >= content.length) {
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            byte[] part = Arrays.copyOfRange(content, from, content.length);
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            // The status is 206 only for a nonzero start. A length of 0 makes HttpServer use
            // chunked encoding; otherwise the exact remaining length is announced.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, chunked ? 0 : part.length);
            OutputStream out = exchange.getResponseBody();
            // cutAt is one-shot: it is reset to 0 here, so the next request gets the full reply.
            if (cutAt > 0) {
                out.write(part, 0, cutAt);
                out.flush();
                cutAt = 0;
                try {
                    // fewer bytes than announced: the connection is dropped
                    exchange.close();
                } catch (Exception ignored) {
                }
                return;
            }
            out.write(part);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Submits one download of url into dir as a.bin and blocks until onEnd. It answers that
     * CacheState, or null after the 15 s limit.
     */
    private CacheState download(File dir, String url) throws InterruptedException {
        AtomicReference<CacheState> end = new AtomicReference<>();
        Downloader.get(RuntimeEnvironment.getApplication()).submit(dir.getPath(), "a.bin", new TransferListener() {
            @Override
            public void onStart(CacheState cacheState) {
            }

            @Override
            public void onTransfer(CacheState cacheState) {
            }

            @Override
            public void onEnd(CacheState cacheState) {
                end.set(cacheState);
            }
        }, url);
        return awaitEnd(end);
    }

    /** Runs the main looper until the task has ended, for 15 s at most. */
    private static CacheState awaitEnd(AtomicReference<CacheState> end) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (end.get() == null && System.currentTimeMillis() < deadline) {
            // Idles work queued on the main looper so listener callbacks posted there can run on
            // this test thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return end.get();
    }

    /** A download cut after 4000 bytes ends in error; answers how much of the file it kept. */
    private long interruptedDownload(File dir) throws Exception {
        cutAt = 4000;
        assertEquals(CacheState.STATE_ERROR, download(dir, base + "/files/a.bin").state);
        long kept = new File(dir, "a.bin").length();
        // Checks that the partial file is neither empty nor whole, so the follow-up download
        // really resumes mid-file.
        assertTrue("kept " + kept, kept > 0 && kept < content.length);
        return kept;
    }

    @Test
    public void downloadsWholeFile() throws Exception {
        File dir = tmp.newFolder("whole");
        CacheState state = download(dir, base + "/files/a.bin");
        assertTrue(state.isComplete());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
        // Even a fresh download sends a Range header, starting at byte 0.
        assertEquals("bytes=0-", ranges.get(0));
    }

    @Test
    public void resumesAnInterruptedDownload() throws Exception {
        File dir = tmp.newFolder("resume");
        long kept = interruptedDownload(dir);

        ranges.clear();
        CacheState state = download(dir, base + "/files/a.bin");
        assertTrue(state.isComplete());
        // The resume asks for the file from exactly the length already kept on disk.
        assertEquals("bytes=" + kept + "-", ranges.get(0));
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void resumeAnsweredWithWholeFileRestartsFromZero() throws Exception {
        File dir = tmp.newFolder("norange");
        long kept = interruptedDownload(dir);

        ranges.clear();
        // From here the server answers 200 with the whole file despite Range. The download must
        // then restart from zero rather than append after the kept bytes.
        ignoreRange = true;
        CacheState state = download(dir, base + "/files/a.bin");
        assertEquals("bytes=" + kept + "-", ranges.get(0));
        // The expected size is 10000, not kept plus 10000.
        assertEquals(content.length, state.size);
        assertTrue(state.isComplete());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void resumeOfAFileReplacedByAShorterOneKeepsNoStaleBytes() throws Exception {
        File dir = tmp.newFolder("shrunk");
        assertTrue(interruptedDownload(dir) > 1000);

        // The server now has 1000 bytes, fewer than were kept, so it answers 416 to the resume.
        // The finished file must hold exactly the new 1000 bytes.
        content = Arrays.copyOf(content, 1000);
        CacheState state = download(dir, base + "/files/a.bin");
        assertTrue(state.isComplete());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void chunkedReplyEndsComplete() throws Exception {
        // With chunked set, replies carry no Content-Length, so completion must be judged without
        // a known size.
        chunked = true;
        File dir = tmp.newFolder("chunked");
        CacheState state = download(dir, base + "/files/a.bin");
        assertTrue(state.isComplete());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void sliceTaskResumeAnsweredChunkedEndsComplete() throws Exception {
        File dir = tmp.newFolder("slice");
        interruptedDownload(dir);

        chunked = true;
        AtomicReference<CacheState> end = new AtomicReference<>();
        // Runs SliceCacheTask on its own thread with a main-looper Handler, bypassing Downloader.
        // Its resume gets a 206 reply without a Content-Length.
        new Thread(new SliceCacheTask(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()),
                base + "/files/a.bin", dir.getPath(), "a.bin", new SimpleTransferListener() {
            @Override
            public void onEnd(CacheState cacheState) {
                end.set(cacheState);
            }
        }, null)).start();
        assertTrue(awaitEnd(end).isComplete());
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "a.bin").toPath()));
    }

    @Test
    public void emptyFileEndsAsDone() throws Exception {
        // Offset 0 is not below a length of 0, so the server answers 416, yet the download must
        // still end as complete.
        content = new byte[0];
        CacheState state = download(tmp.newFolder("empty"), base + "/files/a.bin");
        assertEquals(CacheState.STATE_COMPLETE, state.state);
    }

    @Test
    public void missingFileEndsInError() throws Exception {
        File dir = tmp.newFolder("missing");
        // Any path other than /files/a.bin gets a 404.
        CacheState state = download(dir, base + "/files/none.bin");
        assertEquals(CacheState.STATE_ERROR, state.state);
        // Either no file or an empty one is accepted after the error.
        assertTrue(!new File(dir, "a.bin").exists() || new File(dir, "a.bin").length() == 0);
    }
}
