/*
 * Stores the item size given at construction. Once attached through setSeekBarView, it registers a
 * panel listener that records the view's measured width and height. The listener's draw only
 * queries the content length, and its touch handler returns false so events are not consumed.
 */
package com.selnelio.ui.custom.seek;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.selnelio.ui.custom.PanelView;

/**
 * 修剪控件的适配器
 */

public class SeekAdapter {

    private SeekBarView mSeekView;
    private float mItemWidth;
    private float mItemHeight;
    private int mViewWidth;
    private int mViewHeight;

    public SeekAdapter(float itemWidth, float itemHeight) {
        this.mItemWidth = itemWidth;
        this.mItemHeight = itemHeight;
    }

    /**
     * Each call adds another listener to the view, so attaching the same adapter twice gives two
     * callbacks.
     */
    void setSeekBarView(SeekBarView seekView) {
        this.mSeekView = seekView;
        mSeekView.addListener(new InternalCallback());
    }

    private class InternalCallback implements PanelView.PanelListener {

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // MeasureSpec.getSize takes the size part of the spec and ignores its mode.
            mViewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            mViewHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        }

        @Override
        public void onDraw(Canvas canvas) {
            mSeekView.getContentLength();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }
    }
}
