/*
 * A RelativeLayout that, after every layout pass, writes into its own layout params a height equal
 * to the vertical span its children occupy, with their margins included.
 */
package com.selnelio.ui.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class WindowLayout extends RelativeLayout {

    public WindowLayout(Context context) {
        this(context, null);
    }

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** 布局后将自身高度设为子View(含外边距)所占的纵向范围 */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // top starts at Integer.MAX_VALUE so the first child's margin-adjusted top always replaces
        // it, and bottom starts at 0.
        int top = Integer.MAX_VALUE;
        int bottom = 0;
        for (int i = 0, len = getChildCount(); i < len; i++) {
            View child = getChildAt(i);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            top = Math.min(child.getTop() - params.topMargin, top);
            // Example: a child at top 10 with topMargin 4, measured height 20 and bottomMargin 6
            // gives top 6 and bottom 36, so the span is 30.
            bottom = Math.max(child.getTop() + child.getMeasuredHeight() + params
                    .bottomMargin, bottom);
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // With no children top would stay at MAX_VALUE, so the height is set to 0 instead of
        // subtracting.
        layoutParams.height = getChildCount() == 0 ? 0 : bottom - top;
    }
}
