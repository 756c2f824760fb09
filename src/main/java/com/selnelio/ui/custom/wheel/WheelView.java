/*
 * Draws a vertical wheel of adapter views without adding them as children. getItemView lays each
 * index's view out at the wheel's width and itemHeight and caches it, and onDraw paints the views
 * around currentItem, shifted by scrollingOffset. Drags, and the Scroller animation of
 * setCurrentItem through computeScroll, feed doScroll, which moves currentItem as whole items pass
 * and tells the listeners; justify then settles on an item. The cache is emptied when the adapter,
 * its data or the size changes.
 */
package com.selnelio.ui.custom.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.selnelio.ui.custom.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items from a {@link WheelViewAdapter}: the current item sits in the middle,
 * visibleItems rows show, a drag or fling moves the wheel and it settles on the nearest item.
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    private static final int DEFAULT_ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    /**
     * 40dp by default; an exact height from the parent replaces it with that height split over
     * visibleItems.
     */
    private int itemHeight;
    /** Offset of the drawn items from the current item, in pixels. */
    private int scrollingOffset;
    private float lastTouchY;
    private final Scroller scroller;
    private int lastScrollY;
    private final FrameLayout itemsParent;
    private final SparseArray<View> itemViews = new SparseArray<>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Dropping the cached views makes the next draw fetch them again from the adapter.
            itemViews.clear();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        itemsParent = new FrameLayout(context);
        itemHeight = Math.round(DEFAULT_ITEM_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) this.viewAdapter.unregisterDataSetObserver(dataObserver);
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) viewAdapter.registerDataSetObserver(dataObserver);
        itemViews.clear();
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to index (clamped to the items); animated scrolls there, else it jumps. Changing
     * listeners hear of a new index.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) return;
        // With 10 items, 12 becomes 9 and -3 becomes 0. An unchanged index returns before any
        // listener is called.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        if (index == currentItem) return;
        if (animated && itemHeight > 0) {
            scroller.forceFinished(true);
            lastScrollY = 0;
            // Scrolls (index - currentItem) * itemHeight pixels over 300 ms. currentItem is not
            // set here but moves in doScroll as each item passes, so listeners hear every step.
            scroller.startScroll(0, 0, 0, (index - currentItem) * itemHeight, 300);
            invalidate();
            return;
        }
        int old = currentItem;
        currentItem = index;
        scrollingOffset = 0;
        for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, currentItem);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * visibleItems;
        // Without an exact height the wheel asks for visibleItems rows, e.g. 80px × 5 = 400px,
        // capped by an AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && visibleItems > 0) {
            // An exact 300px with 5 visible items gives 60px rows, and the floor of 1 keeps
            // doScroll's division away from zero.
            itemHeight = Math.max(1, height / visibleItems);
        }
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null && viewAdapter != null) {
            view = viewAdapter.getItem(index, null, itemsParent);
            // AbstractWheelTextAdapter returns null for indexes outside the items, so nothing is
            // cached and onDraw skips that row.
            if (view == null) return null;
            int width = Math.max(1, getWidth());
            view.setLayoutParams(new ViewGroup.LayoutParams(width, itemHeight));
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, itemHeight);
            itemViews.put(index, view);
        }
        return view;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cached views were laid out at the old width and row height.
        itemViews.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null) return;
        int centerTop = (getHeight() - itemHeight) / 2;
        // With 5 visible items half is 3, so seven rows are drawn, and rows sliding in at the
        // edges show while scrolling.
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = getItemView(i);
            if (view == null) continue;
            // A height of 400 with rows of 80 gives centerTop 160, and the next row with offset 20
            // is drawn at 220.
            int top = centerTop + (i - currentItem) * itemHeight - scrollingOffset;
            canvas.save();
            canvas.translate(0, top);
            // items away from the middle fade out
            float distance = Math.abs(top - centerTop) / (float) Math.max(1, getHeight() / 2);
            // That row is 60px from the middle of a 400px view, so 60 / 200 = 0.3 and alpha is
            // 0.7; no row drops below 0.2.
            view.setAlpha(Math.max(0.2f, 1f - distance));
            view.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which moves toward later items.
                doScroll(Math.round(lastTouchY - event.getY()));
                lastTouchY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                justify();
                return true;
        }
        return true;
    }

    /** Scrolls by delta pixels, moving the current item as whole items pass the middle. */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = viewAdapter.getItemsCount();
        // Integer division truncates toward zero: rows of 80 and an offset of 170 move 2 items and
        // leave 10, while -90 moves back 1 and leaves -10.
        int items = scrollingOffset / itemHeight;
        int target = Math.max(0, Math.min(currentItem + items, count - 1));
        if (target != currentItem) {
            // Only the items actually moved are taken off, so at either end the rest stays in the
            // offset until the check below.
            scrollingOffset -= (target - currentItem) * itemHeight;
            int old = currentItem;
            currentItem = target;
            for (OnWheelChangedListener listener : changingListeners) listener.onChanged(this, old, currentItem);
        }
        // no dragging past the first or last item
        if ((currentItem == 0 && scrollingOffset < 0) || (currentItem == count - 1 && scrollingOffset > 0)) {
            scrollingOffset = 0;
        }
        invalidate();
    }

    /** Settles on the nearest item. */
    private void justify() {
        // More than half a row out finishes the move: offset 50 with rows of 80 scrolls 30 more to
        // the next item. Otherwise the offset is dropped and the wheel snaps back at once.
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
        }
        scrollingOffset = 0;
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                // Asks for another frame while the Scroller is still running.
                postInvalidateOnAnimation();
            }
        }
    }
}
