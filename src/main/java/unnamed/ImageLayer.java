/*
 * Draws the bitmap that the drawable returns for the layer model's id, scaled by ScaleProvider's
 * factor and optionally tinted by a color-filter animation. getBounds clips the inherited bounds
 * to the bitmap's pixel size before mapping them through boundsMatrix, and addValueCallback
 * installs or clears that animation. The paint and both rects are reused on every draw.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.airbnb.lottie.model.layer.Layer;

public class ImageLayer extends BaseLayer {

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Rect src = new Rect();
    public final Rect dst = new Rect();

    @Nullable public BaseKeyframeAnimation<ColorFilter, ColorFilter> colorFilterAnimation;

    public ImageLayer(AnimationDrawable animationDrawable, Layer layerModel) {
        super(animationDrawable, layerModel);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix) {
        super.getBounds(outBounds, parentMatrix);

        String id = layerModel.k();

        Bitmap bitmap = drawable.getBitmap(id);
        // Without a bitmap the inherited bounds are left as they are and are not mapped through
        // boundsMatrix.
        if (bitmap != null) {
            outBounds.set(outBounds.left, outBounds.top,
                    Math.min(outBounds.right, bitmap.getWidth()), Math.min(outBounds.bottom, bitmap.getHeight()));

            boundsMatrix.mapRect(outBounds);
        }
    }

    @Override
    public void drawLayer(@NonNull Canvas canvas, Matrix parentMatrix, int parentAlpha) {

        String id = layerModel.k();
        Bitmap bitmap = drawable.getBitmap(id);
        // A missing or recycled bitmap draws nothing, because drawing a recycled bitmap would
        // throw.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        float density = ScaleProvider.getScale();
        paint.setAlpha(parentAlpha);
        if (colorFilterAnimation != null) {
            paint.setColorFilter(colorFilterAnimation.getValue());
        }
        canvas.save();
        canvas.concat(parentMatrix);
        src.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The destination size is the bitmap size times the scale, truncated; for example, 100x50
        // at scale 2.0 gives 200x100 while src stays 100x50.
        dst.set(0, 0, (int) (bitmap.getWidth() * density), (int) (bitmap.getHeight() * density));
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }

    @Override public <T> void addValueCallback(T property, @Nullable ValueCallback2<T> callback) {
        transform.applyValueCallback(property, callback);
        // The transform receives every property first; only the color-filter property also
        // replaces colorFilterAnimation, and a null callback removes it.
        if (property == Defaults.COLOR_FILTER) {
            if (callback == null) {
                colorFilterAnimation = null;
            } else {
                colorFilterAnimation = new StaticValueAnimation<>(callback);
            }
        }
    }
}
