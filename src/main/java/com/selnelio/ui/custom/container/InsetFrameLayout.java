/*
 * Records the system window's left, top and right insets and zeroes them before the frame's own
 * inset handling runs, so only the bottom inset reaches the default behaviour. Two paths fill the
 * same array: fitSystemWindows on API 19 and up, and onApplyWindowInsets on API 20 and up.
 */
package com.selnelio.ui.custom.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * 记录并消费系统窗口左、上、右方向的 inset，底部 inset 保留
 */
public final class InsetFrameLayout extends FrameLayout {
    public InsetFrameLayout(Context context) {
        super(context);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsetFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Indices 0, 1 and 2 hold left, top and right; this class never writes index 3.
     */
    private int[] mInsets = new int[4];

    /**
     * Returns the live array, not a copy, so callers see later updates and share any writes.
     */
    public final int[] getInsets() {
        return mInsets;
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= 19) {
            //noinspection SuspiciousNameCombination
            mInsets[0] = insets.left;
            mInsets[1] = insets.top;
            mInsets[2] = insets.right;
            // Intentionally do not modify the bottom inset.
            insets.left = insets.top = insets.right = 0;
        }
        return super.fitSystemWindows(insets);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Below API 20 the insets come back untouched and super is not called.
        if (Build.VERSION.SDK_INT >= 20) {
            mInsets[0] = insets.getSystemWindowInsetLeft();
            mInsets[1] = insets.getSystemWindowInsetTop();
            mInsets[2] = insets.getSystemWindowInsetRight();
            insets = super.onApplyWindowInsets(insets.replaceSystemWindowInsets(0, 0, 0, insets.getSystemWindowInsetBottom()));
        }
        return insets;
    }
}
