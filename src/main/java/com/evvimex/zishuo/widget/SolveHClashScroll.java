/*
 * A ScrollView that stops intercepting a gesture once it moves more than 10 px horizontally from
 * where the touch went down, so horizontally scrolling children get the events.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.Logger2;

public class SolveHClashScroll extends ScrollView {
    static {
        new Logger2(SolveHClashScroll.class.getSimpleName());
    }

    public SolveHClashScroll(Context context) {
        super(context);
    }

    public SolveHClashScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The x coordinate of the last ACTION_DOWN, used as the reference point for later moves.
     */
    public float downX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 横向滑动超过10像素时不拦截，交给子View处理
        int action = ev.getAction();

        float x = ev.getX();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // For example, with a down at x=100 and a move at x=111, the distance is 11, so
                // the event is left to the child; a move at x=108 still goes to ScrollView's own
                // check.
                if (Math.abs(downX-x) > 10) {
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
