/*
 * A DragBase whose content is a ScrollView. createContentView builds an inner ScrollView subclass,
 * enables dragging in both directions and reads the drag orientation from the DragView styleable,
 * using the current orientation as the default. Each child passed to onChildAdded, other than the
 * inner ScrollView, is handed to its addView, and the inner view's scroll changes are passed on to
 * an optional OnScrollListener.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.selnelio.ui.R;

public final class DragScrollView extends DragBase<ScrollView> {

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public DragScrollView(Context context) {
        super(context);
    }

    public DragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this two-argument constructor sets the bounce factor to 1.3; the single-argument
        // one leaves it unchanged.
        setBounceFactor(1.3f);
    }

    @Override
    public ScrollView createContentView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);
        ScrollView scrollView = new InternalScrollView(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        // An attribute value of 0 selects HORIZONTAL and any other value selects VERTICAL.
        setOrientation(attributes.getInt(R.styleable.DragView_drag_orientation, orientation
                .value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        attributes.recycle();
        return scrollView;
    }

    @Override
    public void onChildAdded(ViewGroup parent, View child) {
        super.onChildAdded(parent, child);
        // Skips the inner ScrollView itself, which would otherwise be added into itself.
        if (child != originView) {
            originView.addView(child);
        }
    }

    public void setOnScrollChangeListener(OnScrollListener listener) {
        ((InternalScrollView)originView).setOnScrollChangeListener(listener);
    }

    private final class InternalScrollView extends ScrollView {

        public InternalScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private OnScrollListener mScrollListener;

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (null != mScrollListener) {
                mScrollListener.onScrollChanged(l, t, oldl, oldt);
            }
        }

        public void setOnScrollChangeListener(OnScrollListener listener) {
            this.mScrollListener = listener;
        }
    }
}
