/*
 * Draws an ImageView's content inside a rounded rectangle, with implType selecting one of three
 * modes. Mode 0, and any ColorDrawable, clips the canvas to clipPath and lets ImageView draw. Mode
 * 1 fills clipPath with a BitmapShader of the drawable's bitmap, and mode 2 masks the bitmap
 * offscreen with a rounded rectangle in bitmap pixels, then stretches it onto the view. radii
 * holds an x and y radius per corner, clockwise from top-left as Path.addRoundRect expects.
 * onMeasure rebuilds clipPath in view pixels, while mode 2 rebuilds it in bitmap pixels on each
 * draw, and the canvas, matrix and rects are reused across draws.
 */
package com.selnelio.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.R;

public class RoundCornerImageView extends AppCompatImageView {

    /**
     * 0, 1 or 2 select the drawing mode; any other value draws nothing in onDraw.
     */
    public int implType = 1;
    public int allRadius;
    /**
     * -1 is kept when the attribute is absent and is copied into radii as is.
     */
    public int ltRadius = -1;
    public int rtRadius = -1;
    public int lbRadius = -1;
    public int rbRadius = -1;

    public float[] radii;
    /**
     * Allocated on the first mode-2 draw and reused afterwards.
     */
    public float[] scaledRadii;
    public RectF bounds;

    public Path clipPath;
    public Paint paint;

    /**
     * SRC_IN keeps the bitmap only where the mask already drawn on the offscreen canvas is opaque,
     * which makes the corners transparent.
     */
    public static Xfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public Matrix matrix;
    public Canvas bitmapCanvas;
    public Rect srcRect;
    public RectF dstRect;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        clipPath = new Path();
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        bounds = new RectF();
        radii = new float[8];
        bitmapCanvas = new Canvas();
        matrix = new Matrix();
        srcRect = new Rect();
        dstRect = new RectF();

        TypedArray array = context.obtainStyledAttributes(attr, R.styleable.RoundCornerImageView);
        allRadius = array.getDimensionPixelSize(R.styleable.RoundCornerImageView_all_radius, allRadius);
        implType = array.getInt(R.styleable.RoundCornerImageView_impl_type, implType);
        ltRadius = array.getDimensionPixelSize(R.styleable.RoundCornerImageView_lt_radius, ltRadius);
        rtRadius = array.getDimensionPixelSize(R.styleable.RoundCornerImageView_rt_radius, rtRadius);
        rbRadius = array.getDimensionPixelSize(R.styleable.RoundCornerImageView_rb_radius, rbRadius);
        lbRadius = array.getDimensionPixelSize(R.styleable.RoundCornerImageView_lb_radius, lbRadius);

        // A nonzero all_radius overrides every corner. For example, all_radius 0 with only
        // lt_radius 8 set gives [8, 8, -1, -1, -1, -1, -1, -1].
        if (0 != allRadius) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = allRadius;
            }
        } else {
            radii[0] = radii[1] = ltRadius;
            radii[2] = radii[3] = rtRadius;
            radii[4] = radii[5] = rbRadius;
            radii[6] = radii[7] = lbRadius;
        }

        array.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        invalidate();
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        if (ColorDrawable.class.isInstance(getDrawable()) || 0 == implType) {
            // clipPath here is the one last built, normally by onMeasure in view pixels.
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
        } else if (1 == implType) {
            // 支持图片平铺展示
            if (!isInEditMode()) {
                Drawable drawable = getDrawable();
                if (null == drawable) {
                    // Without a shader, drawPath fills the rounded shape with the paint's plain
                    // color.
                    paint.setShader(null);
                } else {
                    Bitmap bitmap = BitmapKits.drawableToBitmap(bitmapCanvas, drawable);
                    if (null == bitmap || bitmap.isRecycled()) {
                        paint.setShader(null);
                    } else {
                        // CLAMP repeats edge pixels wherever the scaled bitmap does not cover the
                        // path.
                        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                        float scale;
                        // With allRadius set, the smaller view side is divided by the smaller
                        // bitmap side; a 100x200 bitmap in a 300x300 view gives 3.
                        if (0 != allRadius) {
                            int minSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
                            int maxSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
                            scale = maxSize * 1.f / minSize;
                        } else {
                            // Otherwise the larger of the two axis ratios is taken, so the bitmap
                            // covers the view from its top-left corner; a 400x400 bitmap in a
                            // 200x100 view gives max(0.5, 0.25) = 0.5.
                            scale = Math.max(1.f * getWidth() / bitmap.getWidth(), 1.f * getHeight() / bitmap.getHeight());
                        }
                        matrix.setScale(scale, scale);
                        shader.setLocalMatrix(matrix);
                        paint.setShader(shader);
                    }
                }
            }
            canvas.drawPath(clipPath, paint);
        } else if (2 == implType) {
            // 裁剪图形的大小与imageView大小一致
            if (!isInEditMode()) {
                Bitmap dstBitmap;
                Drawable drawable = getDrawable();
                if (null == drawable) {
                    dstBitmap = null;
                } else {
                    Bitmap srcBitmap = BitmapKits.drawableToBitmap(bitmapCanvas, drawable);
                    // ARGB_8888 keeps an alpha channel, so the masked-out corners stay
                    // transparent.
                    dstBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

                    // scaledRadii is recomputed on every mode-2 draw, so radius and bitmap-size
                    // changes are followed. For example, a 1000x500 bitmap in a 200x100 view gives
                    // factor 5, so radius 20 becomes 100 in bitmap pixels and returns to 20 once
                    // scaled onto the view.
                    if (null == scaledRadii) {
                        scaledRadii = new float[radii.length];
                    }
                    // 需考虑不同实现下, 宽高缩放比不一致问题, 取其中最大缩放比
                    int maxBitmapSize = Math.max(dstBitmap.getWidth(), dstBitmap.getHeight());
                    int maxSize = Math.max(getMeasuredWidth(), getMeasuredHeight());
                    float scaled = maxBitmapSize * 1.f / maxSize;
                    for (int i = 0; i < radii.length; i++) {
                        scaledRadii[i] = radii[i] * scaled;
                    }

                    // The shared bitmapCanvas now draws into dstBitmap for the steps below.
                    bitmapCanvas.setBitmap(dstBitmap);
                    srcRect.set(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
                    // Equal rects copy the source bitmap 1:1 into the mask bitmap.
                    dstRect.set(srcRect);

                    clipPath.reset();
                    bounds.set(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight());
                    clipPath.addRoundRect(bounds, scaledRadii, Path.Direction.CW);
                    clipPath.close();

                    // Clearing first means only the mask path is opaque when SRC_IN is applied.
                    bitmapCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    // Only the mask's alpha matters, because SRC_IN keeps the bitmap's own colors.
                    paint.setColor(0xFF424242);
                    bitmapCanvas.drawPath(clipPath, paint);
                    paint.setXfermode(srcInMode);
                    bitmapCanvas.drawBitmap(srcBitmap, srcRect, dstRect, paint);
                }

                if (null != dstBitmap) {
                    // srcRect still spans the whole bitmap and dstRect now spans the whole view,
                    // so the result is stretched to the view size and its aspect ratio is not
                    // kept.
                    dstRect.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
                    // The Xfermode must be cleared, or SRC_IN would also apply against the view's
                    // canvas.
                    paint.setXfermode(null);
                    canvas.drawBitmap(dstBitmap, srcRect, dstRect, paint);
                } else {
                    // With no drawable, ImageView draws normally.
                    super.onDraw(canvas);
                }
            } else {
                // The layout editor preview skips the bitmap work.
                super.onDraw(canvas);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // clipPath is rebuilt only here, so the radius setters request a layout to reach the mode 0
        // and 1 path.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Mode 2 overwrites clipPath in bitmap pixels during draw, and this restores the
        // view-pixel shape on the next measure.
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        clipPath.close();
    }

    public void setRadius(int radius) {
        this.allRadius = radius;
        // A value of 0 or below only updates allRadius and leaves radii unchanged, but allRadius
        // alone still decides which scale rule mode 1 uses.
        if (radius > 0) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = radius;
            }
        }
        // postInvalidate, unlike invalidate, may be called off the UI thread.
        requestLayout();
        postInvalidate();
    }

    /**
     * [ltX, ltY, rtX, rtY, rbX, rbY, lbX, lbY]
     */
    public void setRadiusArray(float... radiusArray) {
        if (8 == radiusArray.length) {
            // The array is stored, not copied, so a caller that passed its own array and later
            // changes it alters the radii used at the next measure.
            radii = radiusArray;
            requestLayout();
            postInvalidate();
        } else {
            throw new IllegalArgumentException("invalid radiusArray length " + radiusArray.length);
        }
    }
}
