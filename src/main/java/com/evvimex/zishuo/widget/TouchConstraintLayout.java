/*
 * A ConstraintLayout that lets outside listeners veto touch dispatch and handle touch events
 * before the default handling runs.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class TouchConstraintLayout extends ConstraintLayout {

    /**
     * There is no add method for this list, so callers add to it directly.
     */
    public List<TouchListener> touchListeners = new ArrayList<>();

    public List<DispatchListener> dispatchListeners = new ArrayList<>();

    public TouchConstraintLayout(Context context) {
        this(context, null);
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addDispatchListener(DispatchListener dispatchListener) {
        dispatchListeners.add(dispatchListener);
    }

    public interface DispatchListener {

        boolean dispatchTouchEvent(@NonNull MotionEvent event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners are checked in the order they were added. The first one that returns false
        // stops dispatch for the whole subtree, and the remaining listeners are not called.
        for (DispatchListener listener : dispatchListeners) if (!listener.dispatchTouchEvent(ev)) return false;
        return super.dispatchTouchEvent(ev);
    }

    public interface TouchListener {

        boolean onTouchEvent(@NonNull MotionEvent event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The first listener that returns true consumes the event, and ConstraintLayout's own
        // onTouchEvent is then skipped.
        for (TouchListener listener : touchListeners) if (listener.onTouchEvent(event)) return true;
        return super.onTouchEvent(event);
    }
}
