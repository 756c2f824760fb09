/*
 * Wraps a vertical ScrollableLayout in the drag-to-refresh base, so the whole collapsible page can
 * be pulled to refresh. Children declared with the head and pager ids are moved out of this layout
 * into the inner ScrollableLayout at positions 0 and 1. The start edge uses the app's own refresh
 * header. A touch-direction detector watches each intercepted event, tells the inner layout when a
 * horizontal drag is under way, and clears that flag when the gesture finishes.
 */
package com.evvimex.zishuo.ui.usercenter.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selnelio.tools.motion.MotionState;
import com.selnelio.tools.motion.TouchDirectDetector;
import com.selnelio.ui.custom.draglib.DragToRefreshBase;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.OnPullEventListener;
import com.selnelio.ui.custom.draglib.RefreshLayoutBase;
import com.selnelio.ui.custom.draglib.State;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.ZsDefaultRvHeader;

public class DragScrollableLayout extends DragToRefreshBase<ScrollableLayout>
        implements OnPullEventListener<ScrollableLayout> {
    @SuppressWarnings("FieldCanBeLocal")
    private static final int MIN_LOAD = 20;

    /**
     * Receives every event that reaches onInterceptTouchEvent, so its state follows the whole
     * gesture.
     */
    private TouchDirectDetector detector;

    public DragScrollableLayout(Context context) {
        this(context, null);
    }

    public DragScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new TouchDirectDetector(context);
        setStrictMode(true);
    }

    @Override
    public ScrollableLayout createOriginView(
            Context context,
            AttributeSet attrs) {
        ScrollableLayout refreshView = new ScrollableLayout(context, attrs);
        refreshView.setOrientation(LinearLayout.VERTICAL);
        return refreshView;
    }

    @Override
    protected ViewGroup.LayoutParams onChildAdded(ViewGroup parent, View child) {
        super.onChildAdded(parent, child);
        // The head must be added before the pager: index 1 in originView only exists once the head
        // sits at index 0, and addView throws on a larger index.
        if (child.getId() == R.id.scrollable_head) {
            removeView(child);
            originView.addView(child, 0);
        }

        if (child.getId() == R.id.scrollable_pager) {
            removeView(child);
            originView.addView(child, 1);
        }

        return null;
    }

    /**
     * 根据scene创建一个对应的刷新头
     *
     * @param from RefreshLayout的定义
     * @return 刷新头
     */
    @Override
    protected RefreshLayoutBase generateRefreshLayout(Mode from) {
        // Only Mode.Start gets the custom header; every other mode falls back to the base class's
        // header.
        return Mode.Start == from ?
                new ZsDefaultRvHeader(
                        getContext(),
                        from,
                        getDefaultOrientation(),
                        this)
                : super.generateRefreshLayout(from);
    }

    @Override
    public void pull(ScrollableLayout refreshView, float fraction, Mode from, State state) {

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        MotionState ms = detector.handleMotion(ev);
        switch (ms) {
            case MOVE_L:
            case MOVE_R:
                // Left or right movement marks the pager as touched, but whether the event is
                // intercepted is still decided by the base class.
                originView.setPagerTouched(true);
                break;
            case FINISH:
                originView.setPagerTouched(false);
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
