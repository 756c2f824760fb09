/*
 * A recycler list that grows with its content along its scroll axis, but never beyond maxSize
 * pixels, taken from the max_size attribute or from setMaxSize.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.selnelio.ui.R;

public class ExpandRecyclerView extends RecyclerViewWrapper {

    /**
     * The default is a quarter of Integer.MAX_VALUE, which still fits the 30-bit size field of a
     * MeasureSpec, so in practice it sets no limit.
     */
    public int maxSize = Integer.MAX_VALUE / 4;

    public ExpandRecyclerView(Context context) {
        this(context, null);
    }

    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandRecyclerView);
            maxSize = array.getDimensionPixelSize(R.styleable.ExpandRecyclerView_max_size, maxSize);
            array.recycle();
        }
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // 1 为纵向列表
        if (1 == getOrientation()) {
            // The parent's spec on this axis is replaced, not combined: the view may take up to
            // maxSize whatever the parent offered.
            heightSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
        } else {
            widthSpec = MeasureSpec.makeMeasureSpec(maxSize, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        requestLayout();
    }
}
