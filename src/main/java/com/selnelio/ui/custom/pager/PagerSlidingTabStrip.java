/*
 * Builds one TextView tab per adapter page from the page titles and keeps the strip in step with
 * the pager. setViewPager must come first, because it attaches pageListener and builds the tabs,
 * and notifyDataSetChanged reads the pager. While the pager scrolls, pageListener stores the
 * position and offset, scrolls the strip and redraws. onDraw slides the indicator between the
 * current and the next tab, and a page selection restyles the tabs.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs, one per page of a ViewPager (the adapter's page titles): a click on a
 * tab selects its page, and an indicator under the tabs follows the pager's scrolling.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int currentPosition;
    private float currentPositionOffset;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.BOLD;
    private final int indicatorHeight;
    private final int tabPadding;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // Keeps the tab a third of the strip's width in from the left. A tab at 200px that is
            // 100px wide, at offset 0.5 in a 600px strip, scrolls to 50; HorizontalScrollView
            // clamps values past either end.
            if (tab != null) scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 3, 0);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab row to the strip's width when the tabs are narrow, and a
        // ViewGroup needs setWillNotDraw(false) for onDraw to run.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the indicator is 6px tall and each tab has 36px of side padding.
        indicatorHeight = Math.round(2 * density);
        tabPadding = Math.round(12 * density);
        indicatorPaint.setColor(0xFFFF4F5E);
    }

    public void setViewPager(ViewPager pager) {
        // Detaching from the old pager keeps a replaced pager from still moving this strip.
        if (this.pager != null) this.pager.removeOnPageChangeListener(pageListener);
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager adapter's page titles. */
    public void notifyDataSetChanged() {
        // Clearing first lets this run again after the adapter changes without doubling the tabs.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Each listener holds its own final copy of the loop index.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    private void updateTabStyles() {
        // With no pager, -1 leaves every tab unselected.
        int selected = pager != null ? pager.getCurrentItem() : -1;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            tab.setSelected(i == selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (isInEditMode() || current == null) return;
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (currentPositionOffset > 0f && next != null) {
            // Linear blend toward the next tab: with the current tab at 0 to 100, the next at 100
            // to 180 and offset 0.25, left is 25 and right is 120.
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        // The bar fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }
}
