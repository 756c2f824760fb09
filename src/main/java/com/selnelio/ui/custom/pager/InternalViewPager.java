/*
 * Adds nothing to the support ViewPager; it gives subclasses and callers this type, and its own
 * PageTransformer name, to build on.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager VerticalViewPager builds on: the support ViewPager.
 */
public class InternalViewPager extends ViewPager {

    public interface PageTransformer extends ViewPager.PageTransformer {
    }

    public InternalViewPager(Context context) {
        super(context);
    }

    public InternalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
