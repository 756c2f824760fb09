/*
 * Loads the native engine before each test and checks two of its bridges under Robolectric's
 * native graphics mode. One copies an RGBA buffer with padded rows into a bitmap. The other writes
 * a two-frame WebP file and opens it again to read its size.
 */
package selnelio.venus.venus;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;

import selnelio.venus.helper.Size2i;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, application = Application.class)
public class VenusTest {

    @Before
    public void loadEngine() {
        // Loaded before every test, so each native call below finds the engine ready.
        Venus.load(RuntimeEnvironment.getApplication(), true);
    }

    @Test
    public void snapshotCopiesPaddedRowsIntoBitmap() {
        // 3x2 RGBA frame whose rows are padded to 16 bytes, as an ImageReader plane may be
        int width = 3, height = 2, stride = 16;
        // A direct buffer of 32 bytes: two rows of 16, of which only the first 12 bytes per row
        // hold the three 4-byte pixels.
        ByteBuffer frame = ByteBuffer.allocateDirect(stride * height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // red and blue alike, so the check holds whichever of them the host stores first
                frame.put(y * stride + x * 4, (byte) (0x40 * (y + 1)));
                frame.put(y * stride + x * 4 + 1, (byte) (0x20 * (x + 1)));
                frame.put(y * stride + x * 4 + 2, (byte) (0x40 * (y + 1)));
                frame.put(y * stride + x * 4 + 3, (byte) 0xFF);
            }
            frame.put(y * stride + 12, (byte) 0x7F);  // padding must not land in the picture
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The stride of 16 tells the copy where each row starts, so the 4 padding bytes at the end
        // of each row are skipped.
        Venus.buffer2bitmap(bitmap, frame, width, height, stride);

        // Pixel (2,0) has red and blue 0x40, green 0x20*3 = 0x60 and alpha 0xFF, which gives
        // 0xFF406040.
        assertEquals(0xFF406040, bitmap.getPixel(2, 0));
        // Pixel (0,1) has red and blue 0x80 and green 0x20, which gives 0xFF802080. Reading the
        // second row from the wrong offset would bring in other bytes, such as the 0x7F padding.
        assertEquals(0xFF802080, bitmap.getPixel(0, 1));
    }

    @Test
    public void webpWrittenReadsBack() {
        File webp = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.webp");
        // Encoder for 120x80 frames; two blank bitmaps are added with the same pair of float
        // arguments.
        WebPEncoder encoder = new WebPEncoder(120, 80);
        encoder.addBitmap(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888), 100f, 80f);
        encoder.addBitmap(Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888), 100f, 80f);
        encoder.write(webp.getAbsolutePath());
        // The encoder is destroyed only after write, and the decoder after its size is read, so
        // each native object is released once it is no longer needed.
        encoder.destroy();

        AnimatedWebP animation = new AnimatedWebP(webp.getAbsolutePath());
        Size2i size = animation.getImageSize();
        animation.destroy();

        // The size read back must match the 120x80 the encoder was built with.
        assertEquals(120, size.width);
        assertEquals(80, size.height);
    }
}
