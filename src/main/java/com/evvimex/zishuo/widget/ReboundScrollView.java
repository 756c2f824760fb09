/*
 * Lets the content overscroll vertically by a fixed pixel distance, worked out once from screen
 * density. It does this by putting that distance into every overScrollBy call, whatever limit the
 * caller passed.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView whose content can be dragged up to 60dp past either end and springs back on
 * release.
 */
public class ReboundScrollView extends ScrollView {
    public final int maxOverScroll;

    public ReboundScrollView(Context context) {
        this(context, null);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels: at density 2.0 this is 120, at 2.75 it is 165.
        maxOverScroll = Math.round(60 * context.getResources().getDisplayMetrics().density);
        // With the default mode, a view whose content is shorter than itself does not overscroll
        // at all.
        setOverScrollMode(OVER_SCROLL_ALWAYS);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only the vertical limit is replaced; the horizontal limit stays as the caller gave it.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScroll, isTouchEvent);
    }
}
