/*
 * Abstract frame layout that holds a content view, a Scroller and drag settings: reset animation
 * duration, bounce factor and drag mode. smoothScrollBy starts the scroller from the current
 * scroll position over resetDuration and invalidates. smoothScrollTo turns an absolute target into
 * the delta it passes on. setMode also switches the content view's over-scroll mode. Subclasses
 * supply the content through createContentView and may override getDefaultOrientation, which
 * returns vertical here.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.selnelio.ui.custom.container.SuperFrameLayout;

public abstract class IDrag<T extends View> extends SuperFrameLayout {
    /**
     * scroller
     */
    public final Scroller scroller;
    /**
     * view
     */
    public T originView;
    /**
     * 重置动画的时长(默认500ms)
     */
    public int resetDuration = 500;
    /**
     * 弹性因子(默认为3.5)
     */
    public float bounceFactor = 3.5f;
    /**
     * 默认开启下拉刷新及上拉加载功能
     */
    public Mode mode = Mode.Both;

    /* ============================================================================Constructors================================================================ */

    public IDrag(Context context) {
        this(context, null);
    }

    public IDrag(Context context, AttributeSet attrs) {
        super(context, attrs);

        scroller = new Scroller(context);
    }

    /* ============================================================================Workers================================================================ */

    public abstract T createContentView(Context context, AttributeSet attrs);

    public void smoothScrollBy(int dx, int dy) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, resetDuration);
        invalidate();
    }

    public void smoothScrollTo(int dx, int dy) {
        // Both arguments are absolute targets. Example: with scrollY at 40 and a target of 100, it
        // scrolls by 60 over resetDuration.
        smoothScrollBy(dx - getScrollX(), dy - getScrollY());
    }

    /* ============================================================================Properties================================================================ */

    public final void setResetDuration(int resetDuration) {
        this.resetDuration = resetDuration;
        // Durations below 1 are rejected with IllegalArgumentException.
        if (resetDuration < 1) {
            throw new IllegalArgumentException("Reset duration factor less than 1");
        }
    }

    public final void setBounceFactor(float bounceFactor) {
        this.bounceFactor = bounceFactor;
        // Factors below 0.1 are rejected with IllegalArgumentException. The factor divides finger
        // travel into drag offset, so larger values make pulling stiffer.
        if (bounceFactor < 0.1F) {
            throw new IllegalArgumentException("Bounce factor less than 0.1");
        }
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        if (this.originView != null) {
            // Only Disable turns the platform over-scroll effect back on; every other mode keeps
            // it off. This is skipped while no content view exists yet.
            this.originView.setOverScrollMode(Mode.Disable == mode ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }

    public T getOriginView() {
        return originView;
    }

    public Orientation getDefaultOrientation() {
        return Orientation.VERTICAL;
    }
}
