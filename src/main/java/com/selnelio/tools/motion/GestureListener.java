package com.selnelio.tools.motion;

import android.view.MotionEvent;

/**
 * Single-finger gestures from MotionKits; every method does nothing by default.
 */
public abstract class GestureListener {

    /**
     * A tap, a double tap or a long press.
     */
    public boolean onClick(MotionEvent event, boolean isDoubleTap, boolean isLongPress) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * The first finger went down; GestureDetector2 reports it before any other callback.
     */
    public boolean onTouchDown(MotionEvent event) {
        return false;
    }

    /**
     * The last finger went up.
     */
    public boolean onTouchUp(MotionEvent event) {
        return false;
    }

    /**
     * The gesture was cancelled by a parent.
     */
    public boolean onTouchCancel(MotionEvent event) {
        return false;
    }

    /**
     * A scroll step as the finger's movement since the last one.
     */
    public void onScrollDelta(float deltaX, float deltaY) {
    }
}
