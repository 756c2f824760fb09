/*
 * Shows an AppCompat seek bar turned on its side. Measuring and size changes swap width and height
 * so the superclass lays out a horizontal bar along the view's height, and onDraw rotates the
 * canvas to stand it upright. Touch handling is replaced so the finger's vertical position sets
 * progress, with the top meaning maximum.
 */
package com.selnelio.ui.custom.seek;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class VerticalSeekBar extends AppCompatSeekBar {
    private boolean fromUser;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swaps the dimensions so the superclass sizes its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees, then shifting by the height, places the horizontal drawing
        // upright inside the view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        invalidate();
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // fromUser stays true from touch down until up or cancel.
                fromUser = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // Y is inverted: with max 100 and height 400, y 100 gives 100 - 25 = 75.
                refreshProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                fromUser = false;
                break;
        }

        return true;
    }

    private void refreshProgress(int progress) {
        setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    public boolean isFromUser() {
        return fromUser;
    }
}
