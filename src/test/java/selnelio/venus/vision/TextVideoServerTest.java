/*
 * Robolectric tests that drive TextVideoServer through prepare, start, seek, play and video
 * making, and check what it draws and reports. The shared Client implements the server, maker and
 * renderer callbacks and turns each one into a CountDownLatch count-down, so the test thread can
 * wait with a timeout while the server calls back from its own threads. A server must finish
 * prepare, signalled by onServerPrepared, before start and seeks, and a second prepare needs reset
 * first. Drawing is checked by sampling the drawer's bitmaps with hasInk, and encoding by the file
 * written and the maker callbacks.
 */
package selnelio.venus.vision;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoEncoderX264;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, application = Application.class)
public class TextVideoServerTest {

    /**
     * Each latch starts at 1, so it opens on the first matching callback and later callbacks leave
     * it open; tests that must wait for a later seek install a fresh seekedAgain. The volatile
     * fields are written on callback threads and read on the test thread.
     */
    static class Client implements TextVideoClient, IMakerClient, VideoRenderer {
        final CountDownLatch prepared = new CountDownLatch(1);
        final CountDownLatch seeked = new CountDownLatch(1);
        final CountDownLatch finished = new CountDownLatch(1);
        final CountDownLatch played = new CountDownLatch(1);
        /**
         * Stays -1 until the first onSeekCompleted, so an assertion on it fails if no seek ever
         * completed.
         */
        volatile long seekTime = -1;
        /**
         * Set by the test before it asks for the seek it waits on, so that seek's callback counts
         * it down.
         */
        CountDownLatch seekedAgain;
        volatile String output;
        volatile boolean canceled;
        volatile int lastFrame, frameCount;
        /**
         * Both server and encoder must be set before createGLRenderer is called, since it uses
         * both.
         */
        TextVideoServer server;
        VideoEncoder encoder;

        /**
         * Opens played the first time the preview reaches its end; false is returned to the server
         * as the client's answer.
         */
        @Override public boolean onPreviewCompleted() { played.countDown(); return false; }
        @Override public void onFrameRefreshed() { }
        @Override public void onPreviewPaused() { }
        @Override public void onSeekCompleted(long time) {
            seekTime = time;
            seeked.countDown();
            if (seekedAgain != null) seekedAgain.countDown();
        }
        @Override public void onServerPrepared() { prepared.countDown(); }

        @Override public void makeStarted() { }
        /**
         * makeCanceled, makeCompleted and makeException all open finished, so a waiting test wakes
         * on any ending and then tells them apart through canceled and output.
         */
        @Override public void makeCanceled() { canceled = true; finished.countDown(); }
        @Override public void makeCompleted(String target) { output = target; finished.countDown(); }
        @Override public void makeProgress(int current, int total) { lastFrame = current; frameCount = total; }
        @Override public void makeProgress(long current, long total) { }
        @Override public void makeException(Exception e) { finished.countDown(); }

        /**
         * Called with the encoder's input surface; the work is posted through server.invoke so the
         * surface is set on the text animation before makeVideo starts feeding the same encoder.
         */
        @Override public void createGLRenderer(Surface surface) {
            server.invoke(() -> {
                server.getTextAnimation().setVideoSurface(surface);
                server.makeVideo(encoder, null);
            });
        }
    }

    @Before
    public void loadEngine() {
        Venus.load(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Samples every second pixel of every second row, a quarter of the image, and stops at the
     * first pixel that is not fully transparent black; ink lying only on odd rows or columns would
     * be missed.
     */
    private static boolean hasInk(Bitmap bitmap) {
        for (int y = 0; y < bitmap.getHeight(); y += 2) {
            for (int x = 0; x < bitmap.getWidth(); x += 2) {
                if (bitmap.getPixel(x, y) != 0) return true;
            }
        }
        return false;
    }

    private static TextLine line(String text, long inPoint, long outPoint) {
        TextLine line = new TextLine();
        line.text = text;
        line.inPoint = inPoint;
        line.outPoint = outPoint;
        return line;
    }

    /**
     * The lines meet at 1000 ms, so 0–1000 shows the first and 1000–2000 the second, filling the
     * 2000 ms passed to prepare; the first line is not Latin script, so both scripts are drawn.
     */
    private static ArrayList<TextLine> twoLines() {
        ArrayList<TextLine> lines = new ArrayList<>();
        lines.add(line("第一行字", 0, 1000));
        lines.add(line("second line", 1000, 2000));
        return lines;
    }

    @Test
    public void makesTextVideoToFile() throws Exception {
        Client client = new Client();
        TextVideoServer server = new TextVideoServer(client);
        client.server = server;
        // Style 0 rather than the block layout 1 that blockServer selects.
        server.setLayoutStyle(0);
        TextAttribute attribute = server.getTextAttribute();
        // A one-entry table of opaque white, with colorCount kept equal to its length.
        attribute.colorTable = new int[] {0xFFFFFFFF};
        attribute.colorCount = 1;
        // Preparing finishes asynchronously, so start and seekTo wait for onServerPrepared.
        server.prepare(twoLines(), 2000);
        assertTrue(client.prepared.await(5, TimeUnit.SECONDS));

        server.start();
        // 1500 ms lies in the second line's 1000–2000 range.
        server.seekTo(1500);
        assertTrue(client.seeked.await(5, TimeUnit.SECONDS));
        assertEquals(1500, client.seekTime);
        // the engine asked for the image of the line shown at 1500 and the text was drawn into it
        assertTrue(hasInk(server.drawer.ducking));

        // plays the last half second to the end, where the client is asked whether to loop
        server.play();
        // played opens when playback from 1500 reaches the 2000 ms end.
        assertTrue(client.played.await(5, TimeUnit.SECONDS));

        // a sticker moved to 500 ms shows the frame there
        PhotoMarker marker = PhotoMarker.createWithBitmap(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), true);
        // The marker is added on the server's thread through invoke; moving its in point then
        // makes the server seek to 500, which the next assertions check.
        server.invoke(() -> server.getTextAnimation().addPhotoMarker(marker, 1000));
        // seeked is already open from the first seek, so a new latch is needed to wait for this
        // one.
        client.seekedAgain = new CountDownLatch(1);
        server.movePhotoMarkerInPoint(marker, 500);
        assertTrue(client.seekedAgain.await(5, TimeUnit.SECONDS));
        assertEquals(500, client.seekTime);

        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "text_video.mp4");
        // The client serves as both maker client and renderer, so the encoder's renderer callback
        // starts makeVideo with this encoder.
        client.encoder = Helper.newVideoEncoder(client, client, out.getAbsolutePath());
        client.encoder.setResolution(544, 960);
        // Progress callbacks record lastFrame and frameCount, but only the finished file is
        // asserted.
        client.encoder.setFrameCount(50);
        client.encoder.start();

        // A longer wait than for seeks, since all 50 frames are encoded; finished also opens on
        // cancel or error, so the output path check is what proves success.
        assertTrue(client.finished.await(10, TimeUnit.SECONDS));
        assertEquals(out.getAbsolutePath(), client.output);
        assertTrue(out.isFile());
        server.destroy();
    }

    @Test
    public void x264EncodeStoppedEarlyReportsCancel() throws Exception {
        Client client = new Client();
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "x264_video.mp4");
        VideoEncoderX264 encoder = new VideoEncoderX264(client, surface -> { }, out.getAbsolutePath());
        encoder.setResolution(544, 960);
        encoder.start();
        encoder.frameCompleted(false);

        assertTrue(client.finished.await(5, TimeUnit.SECONDS));
        assertTrue(client.canceled);
        assertNull(client.output);
    }

    @Test
    public void fourByThreeVideoSizeStaysLandscape() {
        // an unaligned 4:3 size is snapped to 640x480, as 16:9 is to 960x540
        assertEquals(new Size2i(640, 480), Helper.newResolution(1000, 750, 16, 4));
    }

    @Test
    public void seekAskedWhileASeekEndsThePreviewIsDone() throws Exception {
        Client client = new Client() {
            @Override public boolean onPreviewCompleted() {
                // the UI thread seeks back while the seek to the end finishes the preview
                Thread ui = new Thread(() -> server.seekTo(500));
                ui.start();
                try {
                    ui.join();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                return false;
            }
        };
        TextVideoServer server = new TextVideoServer(client);
        // The anonymous subclass reads server from Client, so it is set before any seek can end
        // the preview.
        client.server = server;
        server.prepare(twoLines(), 2000);
        assertTrue(client.prepared.await(5, TimeUnit.SECONDS));

        server.start();
        // Count 2: one for the seek to 2000 and one for the seek to 500 asked from inside the
        // completion callback.
        client.seekedAgain = new CountDownLatch(2);
        // 2000 ms is the full length passed to prepare, so this seek reaches the end and calls
        // onPreviewCompleted.
        server.seekTo(2000);
        assertTrue(client.seekedAgain.await(5, TimeUnit.SECONDS));
        // The last stored seek time is 500, so the seek asked from inside the callback ran after
        // the one to 2000.
        assertEquals(500, client.seekTime);
        server.destroy();
    }

    /** A server in the block layout, prepared with the blocks over 2 s. */
    private static TextVideoServer blockServer(Client client, TextBlock... blocks) throws InterruptedException {
        TextVideoServer server = new TextVideoServer(client);
        server.setLayoutStyle(1);
        // The varargs array is copied into a new ArrayList for prepareBlock; client.server is
        // never set here, so these servers cannot serve createGLRenderer.
        server.prepareBlock(new ArrayList<>(Arrays.asList(blocks)), 2000);
        assertTrue(client.prepared.await(5, TimeUnit.SECONDS));
        return server;
    }

    /**
     * Builds one rotated TextLine whose chunk holds the rows and whose text joins them, plus one
     * InnerBlock per character per row; for rows "一二三" and "四五" the text is "一二三四五" and the arrays
     * have lengths 3 and 2.
     */
    private static TextBlock block(long inPoint, long outPoint, String... rows) {
        TextLine line = new TextLine();
        line.chunk = rows;
        line.text = String.join("", rows);
        line.inPoint = inPoint;
        line.outPoint = outPoint;
        line.rotated = true;
        ArrayList<TextBlock.InnerBlock[]> chars = new ArrayList<>();
        for (String row : rows) {
            TextBlock.InnerBlock[] blocks = new TextBlock.InnerBlock[row.length()];
            for (int i = 0; i < row.length(); i++) {
                blocks[i] = new TextBlock.InnerBlock(new char[] {row.charAt(i)}, 1);
            }
            chars.add(blocks);
        }
        return new TextBlock(line, chars);
    }

    @Test
    public void drawsTheBlockCaptionShown() throws Exception {
        Client client = new Client();
        // 1200 ms falls in the second block, 1000–2000, so that block is the one drawn.
        TextVideoServer server = blockServer(client, block(0, 1000, "一二三", "四五"), block(1000, 2000, "六七八九"));
        TextAttribute attribute = server.getTextAttribute();
        attribute.colorTable = new int[] {0xFFFFFFFF, 0xFFFFCE00};
        attribute.colorCount = 2;
        // The table is changed after prepare, so updateTextAttribute is called to apply it.
        server.updateTextAttribute();

        // Caption styles 0 and 1 are each checked, with a fresh latch, start and seek, so each
        // style is drawn anew.
        for (int style = 0; style < 2; style++) {
            server.setCaptionStyle(style);
            client.seekedAgain = new CountDownLatch(1);
            server.start();
            server.seekTo(1200);
            assertTrue(client.seekedAgain.await(5, TimeUnit.SECONDS));
            assertTrue(hasInk(server.drawer.caption));
        }
        server.destroy();
    }

    @Test
    public void drawsTheRightAlignedBlockAtTheRight() throws Exception {
        Client client = new Client();
        TextVideoServer server = blockServer(client, block(0, 2000, "一二三", "四五"));
        server.setCaptionStyle(1);
        // HAlign 2 is the alignment the test name calls right-aligned.
        server.setHAlign(2);

        client.seekedAgain = new CountDownLatch(1);
        server.start();
        server.seekTo(1200);
        assertTrue(client.seekedAgain.await(5, TimeUnit.SECONDS));
        Bitmap caption = server.drawer.caption;
        // Checks only the right half: it starts at width/2 and is width/2 wide, so for an odd
        // width such as 545 it covers columns 272 to 543 and leaves out the last column.
        assertTrue(hasInk(Bitmap.createBitmap(caption, caption.getWidth() / 2, 0, caption.getWidth() / 2, caption.getHeight())));
        server.destroy();
    }

    @Test
    public void prepareRejectsLinesNotInTimeOrder() {
        Client client = new Client();
        TextVideoServer server = new TextVideoServer(client);
        ArrayList<TextLine> lines = twoLines();
        // Both lines now start at 0, so the second starts before the first ends, and prepare must
        // throw IllegalArgumentException with CRASH_LOG_6.
        lines.get(1).inPoint = 0;
        try {
            server.prepare(lines, 2000);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(TextVideoServer.CRASH_LOG_6, e.getMessage());
        }
        // nothing was taken, so a corrected list is accepted
        lines.get(1).inPoint = 1000;
        // Accepted without reset, as the rejected call left the server unprepared; isWorking is
        // true straight after prepare, without waiting for the callback.
        server.prepare(lines, 2000);
        assertTrue(server.isWorking());
        server.destroy();
    }

    @Test
    public void secondPrepareNeedsReset() throws Exception {
        Client client = new Client();
        TextVideoServer server = new TextVideoServer(client);
        server.prepare(twoLines(), 2000);
        try {
            // Preparing again before reset must throw IllegalStateException with CRASH_LOG_1.
            server.prepare(twoLines(), 2000);
            fail();
        } catch (IllegalStateException e) {
            assertEquals(TextVideoServer.CRASH_LOG_1, e.getMessage());
        }
        // Reset between the two prepares is what lets the second be accepted.
        server.reset();
        server.prepare(twoLines(), 2000);
        assertTrue(client.prepared.await(5, TimeUnit.SECONDS));
        server.destroy();
    }
}
