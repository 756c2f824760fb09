/*
 * An item decoration for RecyclerViewWrapper that leaves a gap around each item and paints a
 * drawable into that gap. getItemOffsets first records the wrapper's original padding once and
 * shares it through a keyed view tag. It then resets the padding, grown by the divider size when
 * the wrapper reports bound dividers, and picks each item's insets from the orientation, header or
 * footer tags and the item's column. onDraw then fills each child's decorated bounds with the
 * divider while clipping out the child, so only the inset area is painted.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.selnelio.ui.R;

/**
 * Description: 可自定义分隔线
 *
 */

final class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the two-argument constructor, so the platform list divider is the
     * default drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Only VERTICAL or HORIZONTAL, checked in the constructor; VERTICAL gives items left and right
     * insets, HORIZONTAL gives them bottom insets.
     */
    private int mOrientation;
    private Drawable mDivider;
    /**
     * Gap in pixels; inner grid edges use half of it per side, so an odd size such as 5 yields 2 +
     * 2.
     */
    private int mDividerSize = 2;
    /**
     * Reused by drawHorizontal on every frame instead of allocating a Rect per child.
     */
    private Rect mOutBounds = new Rect();
    private Rect mClipBounds = new Rect();

    /**
     * A left of -1 means no padding has been recorded yet; getItemOffsets fills it on its first
     * call.
     */
    private Rect mOriginPadding = new Rect(-1, -1, -1, -1);

    /**
     * The size stays at 2 here because the theme drawable's intrinsic height is not read.
     */
    RecyclerViewDivider(Context context, int orientation) {
        if (orientation != LinearLayoutManager.VERTICAL
                && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException(
                    "Argument orientation must be one of the LinearLayoutManager's fields.");
        }
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    /**
     * Replaces the theme drawable; if the resource yields null, the drawable is null and the size
     * stays 2.
     */
    RecyclerViewDivider(Context context, int orientation, int resId) {
        this(context, orientation);
        mDivider = ContextCompat.getDrawable(context, resId);
        if (mDivider != null) {
            mDividerSize = mDivider.getIntrinsicHeight();
        }
    }

    RecyclerViewDivider(Context context, int orientation, int size, int color) {
        this(context, orientation);
        mDividerSize = size;
        mDivider = new ColorDrawable(color);
    }

    /**
     * A color of -1 keeps the current drawable, so the size can be changed on its own.
     */
    void setDivider(int size, int color) {
        mDividerSize = size;
        if (color != -1) mDivider = new ColorDrawable(color);
    }

    /**
     * A null drawable keeps the current one and changes only the size.
     */
    void setDivider(int size, Drawable divider) {
        mDividerSize = size;
        if (divider != null) mDivider = divider;
    }

    /**
     * getItemOffsets sets the plain tag to this decoration around its own setPadding calls, so a
     * call arriving in that window leaves the recorded origin alone.
     */
    void setRecyclerPadding(RecyclerViewWrapper recycler, int left, int top, int right, int bottom) {
        //需要自分割 padding 已经被 移除
        if (!(recycler.getTag() instanceof RecyclerViewDivider)) {
            mOriginPadding.set(left, top, right, bottom);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // The parent must be a RecyclerViewWrapper, or this cast throws.
        final RecyclerViewWrapper recycler = (RecyclerViewWrapper) parent;
        // layout type 2 is the grid layout
        final boolean isGridLayout = recycler.getLayoutType() == 2;

        //记录一次 原始的 padding, 如果是自分割直接使用原点
        if (mOriginPadding.left == -1) {
            // A Rect stored by an earlier decoration on the same view holds the ungrown padding,
            // so a second decoration does not take already enlarged padding as its origin.
            final Rect intercepted = (Rect) recycler.getTag(R.id.tag_recycler_padding_rect);
            if (intercepted != null) {
                //之前 padding 信息被拦截, 不会再次 为 padding 赋值
                mOriginPadding.set(intercepted);
            } else {
                // The stored tag is this same Rect object, so later setRecyclerPadding updates are
                // seen by any decoration reading the tag.
                mOriginPadding.set(recycler.getPaddingLeft(), recycler.getPaddingTop(),
                        recycler.getPaddingRight(), recycler.getPaddingBottom());
                //记录被拦截的 padding
                recycler.setTag(R.id.tag_recycler_padding_rect, mOriginPadding);
            }
        }

        // The general tag is swapped for this decoration only while padding is set, then restored
        // at the end.
        Object tag = recycler.getTag();
        recycler.setTag(this);
        if (recycler.isBoundDivider()) {
            // For a grid with size 10, the padding grows by 5 and an edge item's own half inset
            // adds 5, so the edge gap is 10 and matches the 5 + 5 gap between inner items.
            final int start = isGridLayout ? (mDividerSize / 2) : mDividerSize;
            // Only the cross axis is padded: a vertical list gets left and right padding, any
            // other value gets top and bottom.
            if (LinearLayoutManager.VERTICAL == recycler.getLayoutOrientation()) {
                recycler.setPadding(mOriginPadding.left + start, mOriginPadding.top,
                        mOriginPadding.right + start, mOriginPadding.bottom);
            } else {
                recycler.setPadding(mOriginPadding.left, mOriginPadding.top + start,
                        mOriginPadding.right, mOriginPadding.bottom + start);
            }
        } else {
            // Without bound dividers, the recorded padding is restored, undoing growth from an
            // earlier pass.
            recycler.setPadding(mOriginPadding.left, mOriginPadding.top,
                    mOriginPadding.right, mOriginPadding.bottom);
        }
        recycler.setTag(tag);

        if (mOrientation == LinearLayoutManager.VERTICAL) { //垂直方向 LEFT RIGHT 设置宽度

            // Header and footer views keep the offsets left by super, so they get no side gap.
            if (isHeadFoot(view)) {
                return;
            } else if (isSingleColumn(recycler)) { //不能用 layout 的  padding 加成, 会被拦截
                // Left is the full size only with bound dividers; right is 0 only when the wrapper
                // is not horizontal and has no bound dividers, otherwise it is the full size.
                outRect.set(recycler.isBoundDivider() ? mDividerSize : 0, 0, recycler.getOrientation() != LinearLayoutManager.HORIZONTAL
                        && !recycler.isBoundDivider() ? 0 : mDividerSize, 0);
            } else {
                if (isStartBound(recycler, view)) {
                    // The outer edge gets a half gap only for layout type 2, where the padding
                    // supplies the other half; otherwise it gets 0.
                    outRect.set(isGridLayout ? (mDividerSize / 2) : 0, 0, mDividerSize / 2, 0);
                } else if (isEndBound(recycler, view)) {
                    outRect.set(mDividerSize / 2, 0, isGridLayout ? (mDividerSize / 2) : 0, 0);
                } else {
                    // Inner items take half on each side, so two neighbours add up to the full
                    // size, e.g. 8 gives 4 + 4.
                    outRect.set(mDividerSize / 2, 0, mDividerSize / 2, 0);
                }
            }

        } else if (isHeadFoot(view)) { //水平方向 TOP BOTTOM 设置高度
            // Headers and footers get only a bottom gap, and only when that flag or isLastHeader
            // allows it.
            if (recycler.isHeaderFooterDivider() || recycler.isLastHeader(view)) //头尾布局
                outRect.set(0, 0, 0, mDividerSize);
        } else if (isSingleColumn(recycler)) {
            // In HORIZONTAL mode every item gets a bottom gap, plus a full left gap for a single
            // column with bound dividers.
            outRect.set(recycler.isBoundDivider() ? mDividerSize : 0, 0, 0, mDividerSize);
        } else {
            // All three branches set the same bottom gap, so the edge checks do not change the
            // result here.
            if (isStartBound(recycler, view)) {
                outRect.set(0, 0, 0, mDividerSize);
            } else if (isEndBound(recycler, view)) {
                outRect.set(0, 0, 0, mDividerSize);
            } else {
                outRect.set(0, 0, 0, mDividerSize);
            }
        }
    }

    // view tags 1, 2, 3 and 8 mark header, footer and other non-item views
    private boolean isHeadFoot(View view) {
        // Compared by reference; autoboxed small Integers come from Integer's cache, so tags set
        // as 1, 2, 3 or 8 match.
        return Integer.valueOf(2) == view.getTag()
                || Integer.valueOf(3) == view.getTag()
                || Integer.valueOf(1) == view.getTag()
                || Integer.valueOf(8) == view.getTag();
    }

    /**
     * Span count for grid and staggered managers; any other manager counts as a single column.
     */
    private int getColumn(RecyclerView recycler) {
        final RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            return ((GridLayoutManager) lm).getSpanCount();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getSpanCount();
        } else {
            return 1;
        }
    }

    private boolean isSingleColumn(RecyclerViewWrapper recycler) {
        return 1 == getColumn(recycler);
    }

    /**
     * Grid items are judged by span index; staggered items by position on screen; other managers
     * never count as a start edge.
     */
    private boolean isStartBound(RecyclerViewWrapper recycler, final View view) {
        final int position = recycler.getChildViewHolder(view).getAdapterPosition();
        final RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        final PositionCoordinate coordinate = getCoordinate(recycler, position);

        if (lm instanceof GridLayoutManager) {
            return coordinate.column == 0;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            // With a divider of 4 and left padding of 10, a child whose left is at most 14 counts
            // as first column.
            return Math.abs(view.getLeft()) <= mDividerSize + recycler.getPaddingLeft();
        }

        return false;
    }

    private boolean isEndBound(RecyclerViewWrapper recycler, final View view) {
        final int position = recycler.getChildViewHolder(view).getAdapterPosition();

        final RecyclerView.LayoutManager lm = recycler.getLayoutManager();
        final PositionCoordinate coordinate = getCoordinate(recycler, position);

        if (lm instanceof GridLayoutManager) {
            // Uses the starting span index, so in 3 spans an item at index 1 spanning two columns
            // is not counted as an end edge.
            return coordinate.column == ((GridLayoutManager) lm).getSpanCount() - 1;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            return Math.abs(view.getRight() - recycler.getWidth()) <= mDividerSize + recycler.getPaddingRight();
        }

        return false;
    }

    /**
     * Only column is read by the edge checks; row is filled but unused there.
     */
    private class PositionCoordinate {
        private int row;
        private int column;
    }

    private PositionCoordinate getCoordinate(RecyclerView recycler, final int position) {
        final PositionCoordinate coordinate = new PositionCoordinate();

        int column = 0;
        int row = 0;

        if (recycler.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recycler.getLayoutManager();
            int column_count = gridLayoutManager.getSpanCount();
            // Column and row come from the span lookup; for non-grid managers both stay 0.
            column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, column_count);
            row = gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, column_count);
        }

        coordinate.row = row;
        coordinate.column = column;

        return coordinate;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Without a drawable the offsets still apply, so the gaps remain but stay empty.
        if (mDivider == null) return;
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }

    private void drawHorizontal(Canvas c, RecyclerView recycler) {
        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) recycler;
        RecyclerView.LayoutManager lm = wrapper.getLayoutManager();

        final int childCount = recycler.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recycler.getChildAt(i);
            // The bounds cover the child plus its decoration insets and margins, which is where
            // the divider goes.
            lm.getDecoratedBoundsWithMargins(child, mOutBounds);

            if (!mOutBounds.isEmpty()) {
                final int save = c.save();
                mClipBounds.set(child.getLeft(), child.getTop(),
                        child.getRight(), child.getBottom());

                // DIFFERENCE removes the child's own rect, so only the gap is painted;
                // restoreToCount drops the clip before the next child.
                c.clipRect(mClipBounds, Region.Op.DIFFERENCE);

                mDivider.setBounds(mOutBounds);
                mDivider.draw(c);
                c.restoreToCount(save);
            }
        }
    }

    /**
     * Same steps as drawHorizontal, with a local Rect for the bounds.
     */
    private void drawVertical(Canvas c, RecyclerView recycler) {
        RecyclerViewWrapper wrapper = (RecyclerViewWrapper) recycler;
        RecyclerView.LayoutManager lm = wrapper.getLayoutManager();

        final Rect outBounds = new Rect();
        final int childCount = recycler.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = recycler.getChildAt(i);
            lm.getDecoratedBoundsWithMargins(child, outBounds);

            if (!outBounds.isEmpty()) {
                final int save = c.save();
                mClipBounds.set(child.getLeft(), child.getTop(),
                        child.getRight(), child.getBottom());

                c.clipRect(mClipBounds, Region.Op.DIFFERENCE);
                mDivider.setBounds(outBounds);
                mDivider.draw(c);
                c.restoreToCount(save);
            }
        }
    }
}
