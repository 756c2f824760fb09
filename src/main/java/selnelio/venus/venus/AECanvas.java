/*
 * Pools offscreen mask bitmaps keyed by exact size and shares one Path and one Paint across every
 * mask draw. create() returns a pooled canvas of matching width and height, or allocates and pools
 * a new one; obtain() only looks one up. prepare() sets the shared paint to an anti-aliased white
 * fill and the path to even-odd, and it must run before drawing. destroy() recycles every pooled
 * bitmap and empties the pool.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import selnelio.venus.helper.Helper;

import java.util.ArrayList;

public final class AECanvas {
    public final Path path;
    public final Paint paint;
    public final ArrayList<MaskCanvas> cache;

    public AECanvas() {
        path = new Path();
        paint = new Paint();
        cache = new ArrayList<>(0);
    }

    /**
     * Pooling is by exact size, so two mask groups of equal dimensions share one canvas and
     * overwrite each other's pixels.
     */
    public MaskCanvas create(int width, int height) {
        MaskCanvas maskCanvas = obtain(width, height);
        if (maskCanvas == null) {
            maskCanvas = new MaskCanvas(width, height);
            cache.add(maskCanvas);
        }
        return maskCanvas;
    }

    /**
     * 回收内存
     */
    public void destroy() {
        for (MaskCanvas target : cache) {
            target.bitmap.recycle();
        }
        cache.clear();
    }

    /**
     * Linear scan that returns null when no canvas of this exact size was created, so create()
     * must have been called first.
     */
    public MaskCanvas obtain(int width, int height) {
        for (MaskCanvas maskCanvas : cache) {
            if (maskCanvas.width == width && maskCanvas.height == height) {
                return maskCanvas;
            }
        }
        return null;
    }

    public void prepare() {
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    public static class MaskCanvas {
        /**
         * maskGroup的宽/高
         */
        public final int width, height;

        /**
         * 输出画布
         */
        public final Bitmap bitmap;
        public final Canvas canvas;

        public MaskCanvas(int width, int height) {
            this.width = width;
            this.height = height;
            this.bitmap = Helper.createBitmap(width, height);
            this.canvas = new Canvas(bitmap);
            Log.e("MaskCanvas", "width = " + width + ", height = " + height);
        }

        /**
         * Resets the shared path and lets the shape append the contours for this frame. It then
         * clears the bitmap to transparent before filling, so only this shape's pixels remain.
         */
        public void draw(AECanvas aeCanvas, AEMaskShape shape, int frame) {
            aeCanvas.path.reset();
            shape.build(aeCanvas.path, frame);

            bitmap.eraseColor(Color.TRANSPARENT);
            canvas.drawPath(aeCanvas.path, aeCanvas.paint);
        }
    }
}
