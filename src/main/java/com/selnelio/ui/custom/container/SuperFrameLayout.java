/*
 * A FrameLayout with the same clipper, border and checked state as the other containers here, plus
 * the option to fade its children toward chosen edges. onMeasure builds a mask bitmap that is
 * opaque white in the middle and ramps to transparent across gradientWidth pixels at each enabled
 * edge. With edges on, superDraw skips normal drawing; draw instead paints every child into
 * cacheBitmap, multiplies the mask into it with maskPaint and copies the result to the screen.
 * draw therefore relies on the bitmaps that onMeasure allocates.
 */
package com.selnelio.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.R;

import com.selnelio.ui.custom.checked.AutoCheckable;
import unnamed.CommonUtils;
import unnamed.CornerClipper;
import unnamed.ViewUtils;

public class SuperFrameLayout extends FrameLayout
        implements AutoCheckable,
        AspectRatioed,
        CornerClipper.ClipHost {

    public SuperFrameLayout(Context context) {
        this(context, null);
    }

    public CornerClipper aspectHelper = new CornerClipper(this);

    public boolean autoCheck = true;
    public boolean checked;

    public float getAspectRatio() {
        return aspectHelper.getAspectRatio();
    }

    public void setAspectRatio(float ratio) {
        aspectHelper.setAspectRatio(ratio);
        requestLayout();
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectHelper.setAspectRatio(ratio);
        requestLayout();
    }

    public void setCorner(int radius) {
        aspectHelper.setCornerRadius(radius);
        requestLayout();
    }

    @NonNull @Override public View getView() {
        return this;
    }

    public SuperFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Default fade width of 20dp, replaced below by sfl_gradient_width when that attribute is
        // set.
        gradientWidth = ViewUtils.dpToPx(context, 20);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperFrameLayout);
        boolean defaultActivated = a.getBoolean(R.styleable.SuperFrameLayout_sfl_activated, false);
        autoCheck = a.getBoolean(R.styleable.SuperFrameLayout_sfl_auto_check, autoCheck);
        checked = a.getBoolean(R.styleable.SuperFrameLayout_sfl_checked, checked);
        aspectHelper.loadAttributes(a);

        gradientWidth = a.getDimensionPixelSize(R.styleable.SuperFrameLayout_sfl_gradient_width, gradientWidth);
        // Bit flags: 1 left, 2 top, 4 right, 8 bottom; e.g. 5 enables left and right, and the
        // default 0 leaves the fade off.
        int edge = a.getInt(R.styleable.SuperFrameLayout_sfl_gradient_edge, 0x0);
        if (CommonUtils.hasAnyFlag(edge, new int[]{1})) {
            leftEdge = true;
        }
        if (CommonUtils.hasAnyFlag(edge, new int[]{2})) {
            topEdge = true;
        }
        if (CommonUtils.hasAnyFlag(edge, new int[]{4})) {
            rightEdge = true;
        }
        if (CommonUtils.hasAnyFlag(edge, new int[]{8})) {
            bottomEdge = true;
        }

        a.recycle();

        setActivated(defaultActivated);
        setWillNotDraw(false);
        // MULTIPLY scales each cached child pixel by the mask, so white areas keep it and the
        // transparent ends of the ramps fade it out.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    @Override
    public void superMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        aspectHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 处理渐变遮罩
        RectF clipRect = aspectHelper.getClipRect();
        // Skipped while the measured size is zero, so no zero-sized bitmap is requested.
        if (!isInEditMode() && hasGradientEdges() && getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            // Both bitmaps are reallocated together at the measured size when the mask is missing,
            // recycled or not the size of the clip rect.
            if (null == gradientBitmap || gradientBitmap.isRecycled()
                    || gradientBitmap.getWidth() != clipRect.width()
                    || gradientBitmap.getHeight() != clipRect.height()) {
                if (null != cacheBitmap) {
                    cacheBitmap.recycle();
                }
                cacheBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                if (null != gradientBitmap) {
                    gradientBitmap.recycle();
                }
                gradientBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            }
            // The mask is cleared and redrawn on every measure pass, even when the bitmaps are
            // reused.
            gradientBitmap.eraseColor(Color.TRANSPARENT);

            Rect input = new Rect(0, 0, getMeasuredWidth(), getMeasuredHeight());
            // 这里采用一个比较简单的方式来处理， 根据边框设置决定遮罩的四边, 四边交替形成四个角各自有两个渐变的
            // 反向渐变矩阵, 叠加在完全展开的矩阵上, 这样就可以控制是否显示某个角的渐变效果, 而不会影响到其他
            // 角的结果正常显示
            if (leftEdge) {
                input.left += gradientWidth;
                Canvas canvas = new Canvas(gradientBitmap);
                Paint paint = new Paint();
                paint.setShader(new LinearGradient(0, 0, gradientWidth, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, gradientWidth, getMeasuredHeight(), paint);
                canvas.saveLayer(null, paint);
            }
            if (topEdge) {
                input.top += gradientWidth;
                Canvas canvas = new Canvas(gradientBitmap);
                Paint paint = new Paint();
                paint.setShader(new LinearGradient(0, 0, 0, gradientWidth, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(0, 0, getMeasuredWidth(), gradientWidth, paint);
                canvas.saveLayer(null, paint);
            }
            if (rightEdge) {
                input.right -= gradientWidth;
                Canvas canvas = new Canvas(gradientBitmap);
                Paint paint = new Paint();
                // Starts transparent at the outer right edge and reaches opaque white
                // gradientWidth pixels inward; the bottom ramp mirrors this vertically.
                paint.setShader(new LinearGradient(getMeasuredWidth(), 0, input.right, 0, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(input.right, 0, getMeasuredWidth(), getMeasuredHeight(), paint);
                canvas.saveLayer(null, paint);
            }
            if (bottomEdge) {
                input.bottom -= gradientWidth;
                Canvas canvas = new Canvas(gradientBitmap);
                Paint paint = new Paint();
                paint.setShader(new LinearGradient(0, getMeasuredHeight(), 0, input.bottom, 0x00ffffff, 0xffffffff, Shader.TileMode.CLAMP));
                canvas.drawRect(0, input.bottom, getMeasuredWidth(), getMeasuredHeight(), paint);
                canvas.saveLayer(null, paint);
            }
            // 加上中间的白色框框, 处理四边没有遮罩的情况
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            Canvas canvas = new Canvas(gradientBitmap);
            canvas.drawRect(input, paint);
            canvas.saveLayer(null, paint);
        }
    }

    @Override
    public void superDraw(Canvas canvas) {
        // With edges on, normal drawing is skipped and children reach the screen only through the
        // cached bitmap in draw.
        if (!hasGradientEdges()) {
            super.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        aspectHelper.drawClipped(canvas);
        rotateDelegate.onDraw(canvas);
        // Needs at least one child as well as the bitmaps allocated by onMeasure.
        if (!isInEditMode() && hasGradientEdges() && getChildCount() > 0) {
            // 采样绘制到临时 Bitmap 上
            cacheCanvas.setBitmap(cacheBitmap);
            // Clears the previous frame's pixels before the children are drawn again.
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int i = 0, l = getChildCount(); i < l; ++i) {
                View childView = getChildAt(i);
                Canvas childCanvas = tempCanvas;
                Bitmap bitmap = cacheBitmap;
                // If the cache is unusable, a bitmap sized to this child is created and then kept
                // as the cache for the remaining children.
                if (!BitmapKits.areValid(new Bitmap[]{bitmap})) {
                    bitmap = Bitmap.createBitmap(childView.getWidth(), childView.getHeight(), Bitmap.Config.ARGB_8888);
                }
                if (null == childCanvas) {
                    childCanvas = new Canvas(bitmap);
                }
                childCanvas.setBitmap(bitmap);
                // Negative positions are clamped to 0, so a child offset above or left of the
                // layout is drawn at the edge.
                float left = 0 < childView.getX() ? childView.getX() : 0;
                float top = 0 < childView.getY() ? childView.getY() : 0;
                childCanvas.translate(left, top);
                childView.draw(childCanvas);
                childCanvas.save();
                childCanvas.setBitmap(null);
                // Resetting the matrix undoes this child's translate so the next child starts from
                // the origin.
                childCanvas.setMatrix(null);
                cacheBitmap = bitmap;
            }
            // The mask is multiplied in only after all children are drawn, so the fade applies to
            // their pixels before the cache is copied to the screen canvas.
            if (BitmapKits.areValid(new Bitmap[]{cacheBitmap})) {
                // 层叠渐变矩阵
                cacheCanvas.drawBitmap(gradientBitmap, 0, 0, maskPaint);
                // 层叠缓存的图片
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
        }
    }

    @Override public boolean isChecked() {
        return checked;
    }

    @Override public void setChecked(boolean checked) {
        // Only a real change flips the flag, pushes it to Checkable direct children and refreshes
        // the drawable state.
        if (checked ^ this.checked) {
            this.checked = !this.checked;
            for (int i = 0, l = getChildCount(); i < l; ++i) {
                View child = getChildAt(i);
                if (child instanceof Checkable) {
                    ((Checkable) child).setChecked(checked);
                }
            }
            refreshDrawableState();
        }
    }

    @Override public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    @Override public boolean performClick() {
        if (autoCheck) {
            toggle();
        }
        return super.performClick();
    }

    @Override public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot for the checked state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, AutoCheckable.CHECKED_STATE);
        }
        return drawableState;
    }

    // 画边框，设置属性的操作直接传递给这个对象
    public RotateDelegate rotateDelegate = new RotateDelegate(this, false);

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Children added while gradient edges are on are marked as not drawing themselves.
        if (!isInEditMode() && hasGradientEdges()) {
            child.setWillNotDraw(true);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (rotateDelegate != null) {
            rotateDelegate.onVisibilityChanged(visibility);
        }
    }

    public void setIntervalTime(int time) {
        rotateDelegate.setIntervalTime(time);
    }

    public void setDuration(int duration) {
        rotateDelegate.setDuration(duration);
    }

    public void setClockwise(boolean clockwise) {
        rotateDelegate.setClockwise(clockwise);
    }

    public void setSmooth(boolean smooth) {
        rotateDelegate.setSmooth(smooth);
    }

    public void setIntervalDegree(float intervalDegree) {
        rotateDelegate.setIntervalDegree(intervalDegree);
    }

    public boolean leftEdge;
    public boolean topEdge;
    public boolean rightEdge;
    public boolean bottomEdge;
    public int gradientWidth;
    public Bitmap cacheBitmap;
    public Bitmap gradientBitmap;
    public Paint maskPaint = new Paint();
    public Canvas cacheCanvas = new Canvas();
    public Canvas tempCanvas = new Canvas();

    /**
     * Needs both a positive width and at least one edge; a width of 0 turns the whole fade path
     * off.
     */
    public boolean hasGradientEdges() {
        return gradientWidth > 0 && (leftEdge | topEdge | rightEdge | bottomEdge);
    }

    /**
     * Relayout only on a real change, because the mask is rebuilt in onMeasure.
     */
    public void setGradientWidth(int backgroundWidth) {
        if (gradientWidth != backgroundWidth) {
            gradientWidth = backgroundWidth;
            requestLayout();
        }
    }

    public void setFillWidth(boolean fillWidth) {
        // Forwards to the clipper's setFixWidth and remeasures, since the measured size may
        // change.
        aspectHelper.setFixWidth(fillWidth);
        requestLayout();
    }
}
