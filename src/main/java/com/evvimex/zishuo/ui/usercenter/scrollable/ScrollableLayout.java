package com.evvimex.zishuo.ui.usercenter.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * DragScrollableLayout's inner layout holding the head and the pager. While the pager is being
 * dragged sideways it keeps the gesture away from this layout.
 */
public class ScrollableLayout extends LinearLayout {

    public boolean pagerTouched;

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerTouched(boolean touched) {
        pagerTouched = touched;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !pagerTouched && super.onInterceptTouchEvent(ev);
    }
}
