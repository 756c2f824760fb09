/*
 * Draws a RoundCornerImageView filled with opaque red into a 100x100 bitmap and reads the alpha of
 * pixels near the top-left corner. The test uses Robolectric's native graphics, so the pixels are
 * really drawn. The tests set implType to 1 or 2 and check that a corner pixel turns transparent
 * once setRadius gives a radius large enough to cut it off.
 */
package com.selnelio.ui.custom;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundCornerImageViewTest {

    private static int alphaAt(RoundCornerImageView view, int x, int y) {
        Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        // The unsigned shift leaves the top byte of the ARGB pixel, its alpha: 255 is opaque and 0
        // is transparent.
        return out.getPixel(x, y) >>> 24;
    }

    private static RoundCornerImageView laidOut(Activity activity, int implType) {
        RoundCornerImageView view = new RoundCornerImageView(activity);
        // implType is set before layout, so the chosen drawing path is used from the first draw.
        view.implType = implType;
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFFFF0000);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), image));
        view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // Exact 100x100 layout params make the view match the bitmap it is drawn into, so pixel
        // coordinates line up.
        activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    @Test
    public void newRadiusIsShownWithoutAnOutsideRelayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundCornerImageView view = laidOut(activity, 1);
        // There is no radius yet, so corner pixel (1,1) is opaque.
        assertEquals(255, alphaAt(view, 1, 1));

        view.setRadius(40);
        // Only the main looper is idled and no relayout is forced, so the next draw must already
        // use radius 40.
        shadowOf(Looper.getMainLooper()).idle();

        // With radius 40 the corner arc is centred at (40,40), and (1,1) lies about 55 px from
        // that centre, outside the curve.
        assertEquals(0, alphaAt(view, 1, 1));
    }

    @Test
    public void changedRadiusIsUsedAfterTheFirstRoundedDraw() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundCornerImageView view = laidOut(activity, 2);
        view.setRadius(2);
        // Radius 2 leaves (5,5) inside the shape, so it stays opaque after this first rounded
        // draw.
        assertEquals(255, alphaAt(view, 5, 5));

        view.setRadius(40);

        // There is no idle here: setRadius alone must change what the next draw clips.
        assertEquals(0, alphaAt(view, 5, 5));
    }
}
