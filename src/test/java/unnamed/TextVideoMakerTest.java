/*
 * Builds a TextPackage with a generated WAV voice track and two timed lines, then runs a
 * TextVideoMaker on a HandlerThread's looper. prepare must finish before makeVideo or a seek is
 * used, so each step waits on a CountDownLatch. The first test expects a video file as the result.
 * The second seeks the maker's animation, on the maker's own server thread, into the gap between
 * the lines.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.evvimex.zishuo.ui.videomake.preview.textedit.TextEditableLine;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35)
public class TextVideoMakerTest {

    private File dir;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // The Venus library is loaded with the application before any maker is built.
        Venus.load(app, true);
        dir = app.getCacheDir();
    }

    /**
     * Writes silent 16-bit stereo PCM at 44100 Hz; for 2000 ms that is 88200 frames, 352800 data
     * bytes and a 352844 byte file. 44100 * millis is an int product, so it stays exact only up to
     * about 48 seconds.
     */
    private static File writeWav(File file, int millis) throws IOException {
        int frames = 44100 * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        // The header is little-endian, as WAV requires: RIFF size 36 plus data, a 16 byte fmt
        // chunk with format 1 (PCM), 2 channels, 44100 Hz, byte rate 44100 * 4, block align 4 and
        // 16 bits, then the data size.
        b.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(44100 * 4)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(frames * 4);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** A line whose characters are timed from start to end. */
    private static TextEditableLine line(String text, int start, int end) {
        // Character i is timed at start + (end - start) * i / length; for "你好" from 0 to 900 that
        // gives 0 and 450.
        List<TextEditableLine.EditableChar> chars = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            chars.add(new TextEditableLine.EditableChar(start + (end - start) * i / text.length(), text.charAt(i)));
        }
        TextEditableLine line = TextEditableLine.newLine(chars);
        line.setStart(start);
        line.setEnd(end);
        return line;
    }

    @Test
    public void makesTextVideoToFile() throws Exception {
        File voice = writeWav(new File(dir, "voice.wav"), 2000);
        TextPackage text = new TextPackage();
        // The same WAV file serves as both the m4a path and the wav path.
        text.audioInfo.m4aPath = voice.getAbsolutePath();
        text.audioInfo.wavPath = voice.getAbsolutePath();
        text.styleInfo.isRotateVideo = true;
        text.lines.add(line("你好", 0, 900));
        text.lines.add(line("世界", 1000, 1900));

        HandlerThread ui = new HandlerThread("ui");
        ui.start();
        TextVideoMaker maker = TextVideoMaker.getInstance(new Handler(ui.getLooper()));

        CountDownLatch prepared = new CountDownLatch(1);
        // prepare reports completion through the latch, which gives it up to 5 seconds.
        maker.prepare(text, prepared::countDown);
        assertTrue(prepared.await(5, TimeUnit.SECONDS));

        CountDownLatch done = new CountDownLatch(1);
        final String[] result = new String[1];
        maker.makeVideo(null, null, text, new TextVideoMaker.MakeCallback() {
            @Override public void onProgress(float progress) { }
            @Override public void onResult(boolean success, String videoPath) {
                // On failure the result stays null, and the later new File(null) then throws a
                // NullPointerException.
                result[0] = success ? videoPath : null;
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(new File(result[0]).isFile());
        // The maker is released after the file check.
        maker.release();
    }

    @Test
    public void rotatedLineEndsAtItsOwnEnd() throws Exception {
        TextPackage text = new TextPackage();
        // Only the m4a path is set in this test.
        text.audioInfo.m4aPath = writeWav(new File(dir, "voice.wav"), 2000).getAbsolutePath();
        text.styleInfo.isRotateVideo = true;
        text.lines.add(line("你好", 0, 900));
        text.lines.add(line("世界", 1000, 1900));

        HandlerThread ui = new HandlerThread("ui");
        ui.start();
        // Built directly so the test can reach its server and animation fields.
        TextVideoMaker maker = new TextVideoMaker(new Handler(ui.getLooper()));
        CountDownLatch prepared = new CountDownLatch(1);
        maker.prepare(text, prepared::countDown);
        assertTrue(prepared.await(5, TimeUnit.SECONDS));

        // between the two lines no line is shown
        CountDownLatch checked = new CountDownLatch(1);
        final boolean[] shown = new boolean[1];
        // The seek and the check run on the maker's own server thread, and the latch carries the
        // answer back to the test.
        maker.server.invoke(() -> {
            // 950 ms falls between the first line's end at 900 and the second line's start at
            // 1000.
            maker.animation.seekTo(950);
            shown[0] = maker.animation.inTextLineFrame();
            checked.countDown();
        });
        assertTrue(checked.await(5, TimeUnit.SECONDS));
        assertFalse(shown[0]);
        maker.release();
    }
}
