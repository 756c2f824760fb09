package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager that pages up and down: the horizontal pager with every touch's X and Y swapped and
 * each page moved from the horizontal to the vertical by DefaultTransformer.
 */
public class VerticalViewPager extends InternalViewPager {
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new DefaultTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void addOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.addOnPageChangeListener(listener);
        mListeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        super.removeOnPageChangeListener(listener);
        mListeners.remove(listener);
    }

    /**
     * Tells the page listeners that a page is selected (the adapters call it when the current
     * page's view has been made).
     */
    public void dispatchOnPageSelected(int position) {
        for (int i = 0; i < mListeners.size(); i++) {
            mListeners.get(i).onPageSelected(position);
        }
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
