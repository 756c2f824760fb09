/*
 * Base LinearLayout for a refresh indicator tied to one drag mode and one orientation. It forwards
 * pull, refreshing and reset to an optional IRefreshLayout set through setLayout, and ignores them
 * while none is set. getViewSize reports the measured extent along its orientation, height for
 * VERTICAL and width otherwise, and falls back to a size converted from 50 dp before it has been
 * measured.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.widget.LinearLayout;

import com.selnelio.tools.ViewKits;

public abstract class RefreshLayoutBase extends LinearLayout implements IRefreshLayout {

    protected final Mode mMode;
    protected final Orientation mOrientation;
    /**
     * The owning drag container, kept for subclasses; it is declared with the raw type.
     */
    protected final IDragToRefresh mDragToRefresh;

    private IRefreshLayout mLayout;

    public RefreshLayoutBase(Context context, Mode mode, Orientation orientation,
                             IDragToRefresh dragToRefresh) {
        super(context);
        this.mMode = mode;
        this.mOrientation = orientation;
        this.mDragToRefresh = dragToRefresh;
    }

    @Override
    public void pull(float offset, Mode dragMode) {
        if (null != mLayout) {
            mLayout.pull(offset, dragMode);
        }
    }

    @Override
    public void refreshing(Mode dragMode) {
        if (null != mLayout) {
            mLayout.refreshing(dragMode);
        }
    }

    @Override
    public void reset(Mode dragMode) {
        if (null != mLayout) {
            mLayout.reset(dragMode);
        }
    }

    @Override
    public int getViewSize() {
        if (Orientation.VERTICAL == mOrientation) {
            // A measured height of 0, as before the first measure pass, gives MIN_REFRESH_PULL
            // converted by dp2px instead.
            return getMeasuredHeight() > 0 ? getMeasuredHeight() : ViewKits.dp2px(getContext(),
                    IDragToRefresh.MIN_REFRESH_PULL);
        } else {
            return getMeasuredWidth() > 0 ? getMeasuredWidth() : ViewKits.dp2px(getContext(),
                    IDragToRefresh.MIN_REFRESH_PULL);
        }
    }

    @Override
    public final Mode getMode() {
        return mMode;
    }

    public final void setLayout(IRefreshLayout layout) {
        this.mLayout = layout;
    }
}
