/*
 * Each test starts a StandIn server, initialises FontMgr under a fonts folder in the app's files
 * dir, and points FontCenter at the server's font list; the server is closed afterwards. The tests
 * drive TypefaceManager.downloadFont and record its listener calls in Result, or drive
 * DownloadManager2 directly, and wait for the asynchronous end with StandIn.await. They cover a
 * first download, a repeat request served from disk, a name the list lacks, a one-slot download
 * queue, and an address where nothing listens.
 */
package third.fontmgr;

import android.app.Application;
import android.graphics.Typeface;

import com.torberio.fontsdk.FontCenter;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.download.DownloadInfo;
import com.torberio.fontsdk.download.DownloadManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import third.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A font from the replacement server's font list, downloaded by the font SDK and loaded as a
 * Typeface through TypefaceManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TypefaceManagerTest {

    /**
     * The expected downloaded font name, compared exactly with what the font reports.
     */
    private static final String FONT = "示例字体 1";

    private StandIn server;
    private File root;

    @Before
    public void setUp() throws Exception {
        server = new StandIn();
        Application app = RuntimeEnvironment.getApplication();
        root = new File(app.getFilesDir(), "fonts");
        assertTrue(FontMgr.init(app, root.getAbsolutePath()));
        // setUp runs before every test, so each test starts with this URL even though the
        // unreachable-server test overrides it.
        FontCenter.getInstance().setServerUrl(server.base + "categories/fonts/intro");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Records the order of listener calls and keeps onEnd's flag and font. succeed stays null
     * until onEnd runs, and the waits rely on that.
     */
    private static final class Result implements TypefaceManager.FontDownLoadListener {
        final List<String> events = new ArrayList<>();
        Boolean succeed;
        Font font;

        @Override
        public void onStart(DownloadInfo downloadInfo) {
            events.add("start");
        }

        @Override
        public void onTransfer(DownloadInfo downloadInfo) {
            events.add("transfer");
        }

        @Override
        public void onEnd(DownloadInfo downloadInfo, boolean succeed, Font font) {
            events.add("end");
            this.succeed = succeed;
            this.font = font;
        }
    }

    /**
     * One test method: TypefaceManager keeps the fetched cloud list in a static, so the steps
     * share one process state on purpose.
     */
    @Test
    public void cloudFontIsDownloadedOnceAndLoadedAsATypeface() throws Exception {
        Result result = new Result();

        TypefaceManager.downloadFont(FONT, true, result);

        // Waits for onEnd, since it is the only call that sets succeed.
        assertTrue(StandIn.await(() -> result.succeed != null));
        assertEquals(Boolean.TRUE, result.succeed);
        assertEquals("start", result.events.get(0));
        assertEquals(FONT, result.font.getFontName());
        File saved = new File(result.font.getFontLocalPath());
        assertEquals(new File(FontMgr.getZipDir()), saved.getParentFile());
        assertTrue(saved.length() > 0);
        Typeface typeface = TypefaceManager.getNullableFontByName(FONT);
        assertNotNull(typeface);
        // assertNotSame against Typeface.DEFAULT checks that a real face was loaded, not the
        // default one.
        assertNotSame(Typeface.DEFAULT, typeface);

        // Asked again, the saved font is found in the font folder and nothing is downloaded.
        Result again = new Result();
        TypefaceManager.downloadFont(FONT, true, again);
        assertTrue(StandIn.await(() -> again.succeed != null));
        // Only end is recorded, with no start or transfer, so no download ran and the same saved
        // path comes back.
        assertEquals("[end]", again.events.toString());
        assertEquals(saved.getAbsolutePath(), again.font.getFontLocalPath());

        // A font the server does not offer ends as done without a font.
        Result missing = new Result();
        TypefaceManager.downloadFont("no such font", false, missing);
        assertTrue(StandIn.await(() -> missing.succeed != null));
        // An unknown name still finishes through onEnd, with a null font.
        assertEquals("[end]", missing.events.toString());
        assertNull(missing.font);
    }

    @Test
    public void queuedDownloadStartsWhenTheRunningOneEnds() throws Exception {
        // A TaskConfig limit of 1 lets only one task run at a time, so the second task waits in
        // the queue.
        DownloadManager2 manager = DownloadManager2.getInstance(RuntimeEnvironment.getApplication(),
                new DownloadManager2.TaskConfig("one at a time", 1));
        File second = new File(root, "queued.ttf");
        manager.requeueTask(manager.createTask(server.base + "media/font/f2.ttf", new File(root, "first.ttf").getPath()));
        manager.requeueTask(manager.createTask(server.base + "media/font/f3.ttf", second.getPath()));

        // Only the second file is awaited; it can appear only after the first task has ended and
        // freed the slot.
        assertTrue(StandIn.await(second::isFile));
    }

    @Test
    public void unreachableFontServerEndsTheRequestOnce() throws Exception {
        int port;
        // Binding port 0 picks a free port, which is released on close, so nothing listens there
        // afterwards.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        FontCenter.getInstance().setServerUrl("http://127.0.0.1:" + port + "/categories/fonts/intro");
        Result result = new Result();

        TypefaceManager.downloadFont("no such font", false, result);

        assertTrue(StandIn.await(() -> result.succeed != null));
        // Waits 500 ms more after the first end, so a second onEnd would show up in events.
        StandIn.idle(500);
        assertEquals(Boolean.FALSE, result.succeed);
        assertEquals("[end]", result.events.toString());
    }
}
