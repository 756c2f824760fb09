/*
 * Places a 200 by 200 blue PNG sticker in a 720 by 1280 PhotoTransformer and drives it through
 * onTouchEvent. Each event is followed by a draw, as a real view would draw between events. The
 * test then checks the sticker's vertex and the modes passed to onMatrixChanged. The handle rects
 * scaleRect and rotateRect are read from the frame after drawing and used as touch targets.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.selnelio.tools.media.BitmapKits;
import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sticker frame of the sticker page: an added sticker is placed in the view, a drag moves it,
 * the corner handle scales it and a tap on the top-left handle asks for its removal (2), which
 * the sticker presenter turns into a delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PhotoTransformerTest {

    /**
     * Every mode passed to onMatrixChanged, in the order received; the test checks only the last
     * one.
     */
    private final List<Integer> changes = new ArrayList<>();
    private PhotoTransformer frame;
    private PhotoInfo sticker;
    /**
     * The bitmap matches the 720 by 1280 size given to setViewSize, so the draws cover the whole
     * frame.
     */
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888));
    /**
     * Kept from the last ACTION_DOWN, so every MOVE and UP in the same gesture carries the same
     * down time.
     */
    private long downTime;

    @Before
    public void setUp() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the written file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        frame = new PhotoTransformer(RuntimeEnvironment.getApplication(), new PhotoTransformer.OnTransformChangedListener() {
            @Override
            public void onMatrixChanged(int mode, float[] transform) {
                changes.add(mode);
            }

            @Override
            public void onActiveChanged(boolean isActive) {
            }
        });
        // With a 720 wide view, a newly added sticker's anchorX comes out at 360, the centre, as
        // the test asserts.
        frame.setViewSize(720, 1280);
        sticker = new PhotoInfo("st002", png.getAbsolutePath(), BitmapKits.getImageInfo(png.getAbsolutePath()), false);
        frame.setPhoto(sticker, true);
        frame.draw(canvas);
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        // The event has meta state 0; its event time is read fresh each call, while its down time
        // comes from the gesture start.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        frame.onTouchEvent(event);
        event.recycle();
        frame.draw(canvas);
    }

    @Test
    public void aStickerIsMovedScaledAndRemoved() {
        assertTrue(sticker.isActive);
        assertEquals(360f, sticker.vertex.anchorX, 0.01f);
        float x = sticker.vertex.anchorX, y = sticker.vertex.anchorY;

        // drag the sticker by (-100, -200)
        touch(MotionEvent.ACTION_DOWN, x, y);
        // The drag is split into two moves; the final point is 100 left and 200 up, so the anchor
        // moves from (360, y) to (260, y - 200).
        touch(MotionEvent.ACTION_MOVE, x - 50, y - 100);
        touch(MotionEvent.ACTION_MOVE, x - 100, y - 200);
        touch(MotionEvent.ACTION_UP, x - 100, y - 200);
        assertEquals(x - 100, sticker.vertex.anchorX, 0.01f);
        assertEquals(y - 200, sticker.vertex.anchorY, 0.01f);

        // pull the scale handle away from the centre: the sticker grows
        float width = sticker.vertex.getWidth() * sticker.vertex.scaleX;
        // The handle's centre is then pulled 80 pixels right and 80 down in two steps.
        float hx = frame.scaleRect.centerX(), hy = frame.scaleRect.centerY();
        touch(MotionEvent.ACTION_DOWN, hx, hy);
        touch(MotionEvent.ACTION_MOVE, hx + 40, hy + 40);
        touch(MotionEvent.ACTION_MOVE, hx + 80, hy + 80);
        touch(MotionEvent.ACTION_UP, hx + 80, hy + 80);
        // Compares the width as drawn, base width times scaleX, before and after the pull.
        assertTrue(sticker.vertex.getWidth() * sticker.vertex.scaleX > width);

        // a tap on the top-left handle asks for removal
        changes.clear();
        // A down and an up at the same point of rotateRect make a tap with no movement.
        touch(MotionEvent.ACTION_DOWN, frame.rotateRect.centerX(), frame.rotateRect.centerY());
        touch(MotionEvent.ACTION_UP, frame.rotateRect.centerX(), frame.rotateRect.centerY());
        // The list is cleared before the tap, but events in the tap may still report other modes,
        // so only the last one is checked.
        assertEquals(Integer.valueOf(2), changes.get(changes.size() - 1));
    }
}
