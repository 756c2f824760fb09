/*
 * Gives an outside callback every touch event before the children see it. If the callback returns
 * true, default dispatch is skipped and the children never get that event.
 */
package com.selnelio.ui.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 触摸事件先交给回调处理，回调未消费时再按默认方式分发
 */
public class DispatchEventLayout extends FrameLayout {

    public DispatchEventLayout(Context context) {
        super(context);
    }

    public DispatchEventLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EventCallback eventCallback;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no callback bound, dispatch works like a plain FrameLayout.
        return (eventCallback != null && eventCallback.onDispatchTouchEvent(ev)) || super.dispatchTouchEvent(ev);
    }

    public void bindEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
        requestFocus();
    }

    public interface EventCallback {
        boolean onDispatchTouchEvent(MotionEvent event);
    }
}
