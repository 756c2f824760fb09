/*
 * Overlay that dims the whole view and outlines a draggable clip window of fixed width, 52dp by
 * default. A touch that starts inside the window drags it horizontally, keeps it inside the view
 * and reports its left edge and travel range to the ClipListener. setRatio moves the window from
 * code without notifying the listener.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selnelio.ui.custom.PanelView;
import com.evvimex.zishuo.R;

import unnamed.ViewUtils;

public class ClipImageView extends PanelView {
    public interface ClipListener {
        void onClipChanged(float left, float width);
    }

    public ClipImageView.ClipListener listener;

    public void setListener(ClipListener listener) {
        this.listener = listener;
    }

    public Paint maskPaint;
    public Paint borderPaint;
    /**
     * Window width in px, set once in initPaints.
     */
    public float clipWidth;
    public float clipLeft;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        maskPaint = new Paint();
        maskPaint.setColor(getResources().getColor(R.color.overlay_deep_back_gray));
        maskPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setColor(getResources().getColor(R.color.white));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2F);

        clipWidth = ViewUtils.dpToPx(getContext(), 52F);
        clipLeft = 0F;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int wrapSaveMask = canvas.save();
        // The mask covers the full view, window included; the window is only outlined, by
        // borderPaint.
        canvas.drawRect(0, 0, getMeasuredWidth(), getMeasuredHeight(), maskPaint);
        canvas.restoreToCount(wrapSaveMask);


        int wrapSaveClip = canvas.save();
        canvas.drawRect(clipLeft, 0, clipLeft + clipWidth, getMeasuredHeight(), borderPaint);
        canvas.restoreToCount(wrapSaveClip);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public boolean dragging = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = event.getX() >= clipLeft && event.getX() <= clipLeft + clipWidth;
                // Returning true on ACTION_DOWN is what makes the later MOVE and UP events arrive,
                // even when the touch began outside the window.
                consumed = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Centers the window on the finger, clamped to the view: with width 300 and
                    // clipWidth 52, x=10 gives 0, x=290 (past 274) gives 248 and x=150 gives 124.
                    if (event.getX() <= clipWidth / 2) {
                        clipLeft = 0F;
                    } else if (event.getX() >= getMeasuredWidth() - clipWidth / 2) {
                        clipLeft = getMeasuredWidth() - clipWidth;
                    } else {
                        clipLeft = event.getX() - clipWidth / 2;
                    }

                    invalidate();

                    if (null != listener) {
                        // The second argument is the travel range, width minus clipWidth, not the
                        // window width.
                        listener.onClipChanged(clipLeft, getMeasuredWidth() - clipWidth);
                    }
                }
                break;
        }

        return consumed;
    }

    /**
     * Sets left = (width - clipWidth) * ratio, clamped to [0, width - clipWidth]; ratio 0.5 on
     * 300px with a 52px window gives 124. The listener is not notified.
     */
    public void setRatio(float ratio) {
        // Before measurement getMeasuredWidth is 0, so range is negative and clipLeft ends at 0;
        // postInvalidate lets this be called off the UI thread.
        float range = getMeasuredWidth() - clipWidth;
        clipLeft = Math.max(0F, Math.min(range, range * ratio));
        postInvalidate();
    }
}
