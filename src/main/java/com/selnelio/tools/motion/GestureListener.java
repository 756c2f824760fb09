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
}
