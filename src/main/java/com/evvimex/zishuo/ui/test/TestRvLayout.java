/*
 * Scrolls this vertical layout itself as the finger moves, keeping the scroll offset between 0 and
 * 300 dp, and still passes every touch event on to the children. The head and recycler references
 * are taken from children 0 and 1 on each measure pass. Touches must not arrive before the first
 * measure, because ACTION_DOWN reads the recycler's scroll offset.
 */
package com.evvimex.zishuo.ui.test;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

public class TestRvLayout extends LinearLayout {
    private final Logcat logcat = Logcat.obtain(this);
    private View headView;
    private RecyclerViewWrapper recyclerView;

    /**
     * maxY is the largest scroll offset in pixels, set to 300 dp by every constructor.
     */
    private float minY = 0, maxY;
    private int dOffset;

    public TestRvLayout(Context context) {
        super(context);
        maxY = ViewKits.dp2px(context, 300F);
    }

    public TestRvLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxY = ViewKits.dp2px(context, 300F);
    }

    public TestRvLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        maxY = ViewKits.dp2px(context, 300F);
    }

    private float mLastMoveY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMoveY = ev.getY();
                dOffset = recyclerView.computeVerticalScrollOffset();
                break;
            case MotionEvent.ACTION_MOVE:
                // A downward drag gives a positive dy, which lowers the offset: scrollY 100 and a
                // 30 px drag down give 70, then the result is clamped into minY..maxY.
                float dy = ev.getY() - mLastMoveY;
                float sy = getScrollY() - dy;
                setScrollY((int) Math.max(minY, Math.min(maxY, sy)));
                mLastMoveY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                break;
        }
        // The event is always handed on, so the children keep receiving touches while the layout
        // shifts.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        headView = getChildAt(0);
        recyclerView = (RecyclerViewWrapper) getChildAt(1);
    }
}
