/*
 * Shows item views in a ViewPager with a row of dot indicators and pages forward on its own while
 * looping. The constructor inflates the layout, reads the attributes and adds a page listener that
 * keeps the current dot in step with the page. addItems appends to mItems, the list the
 * BannerAdapter was built with, then moves to the start page and starts or pauses mLoopController.
 * Looping restarts on attach and on each return to idle scrolling.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.HorizontalListView;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Banner of item views in a ViewPager with dot indicators; it advances by itself while looping.
 */
public class BannerView<VIEW extends View> extends FrameLayout implements LoopController.LoopCallback {
    private final ViewPager mViewPager;
    private final HorizontalListView mIndicator;
    private final IndicatorAdapter mIndicatorAdapter;
    private final List<VIEW> mItems = new ArrayList<>();
    private final BannerAdapter<VIEW> mBannerAdapter;
    /**
     * This banner is the callback, and its next() moves one page forward with animation.
     */
    private final LoopController mLoopController = new LoopController(null, this);
    private boolean mLoopEnable = true;
    private boolean mIndicatorVisible = true;
    private boolean mTwoContainer;

    public BannerView(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated into this view before findViewById can find its pager and
     * indicator.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SuperLayoutInflater.blockInflate(getClass().getSimpleName(), context, R.layout.ui_banner_layout, this, true);
        mViewPager = (ViewPager) findViewById(R.id.ui_banner_vp);
        mIndicator = (HorizontalListView) findViewById(R.id.ui_banner_indicator);

        Drawable indicatorDrawable = null;
        Drawable indicatorCurrent = null;
        // Without attributes, looping and the indicator stay on and the default dot drawables are
        // used.
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
            mLoopEnable = array.getBoolean(R.styleable.BannerView_loop_enable, mLoopEnable);
            mIndicatorVisible = array.getBoolean(R.styleable.BannerView_indicator_visible, mIndicatorVisible);
            indicatorDrawable = array.getDrawable(R.styleable.BannerView_indicator_drawable);
            indicatorCurrent = array.getDrawable(R.styleable.BannerView_indicator_current_drawable);
            array.recycle();
        }
        if (null == indicatorDrawable) {
            indicatorDrawable = context.getResources().getDrawable(R.drawable.ui_dot_base);
        }
        if (null == indicatorCurrent) {
            indicatorCurrent = context.getResources().getDrawable(R.drawable.ui_dot_select);
        }
        mIndicatorAdapter = new IndicatorAdapter(context, indicatorDrawable, indicatorCurrent);
        mIndicator.setAdapter(mIndicatorAdapter);
        mIndicator.setVisibility(mIndicatorVisible ? VISIBLE : GONE);

        mBannerAdapter = new BannerAdapter<>(context, mItems);
        mViewPager.setAdapter(mBannerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position goes through getRealPosition first, since a looping pager
                // starts far past the item count.
                mIndicatorAdapter.setCurrent(mBannerAdapter.getRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto-advance runs only while idle, so it does not fight the user's drag.
                if (state == ViewPager.SCROLL_STATE_IDLE && isLooping()) {
                    mLoopController.start();
                } else {
                    // Dragging and settling pause the loop, including the animated scroll that
                    // next() starts, so the loop restarts only after each scroll ends.
                    mLoopController.pause();
                }
            }
        });
    }

    public void setIndicatorLayoutParams(ViewGroup.LayoutParams params) {
        mIndicator.setLayoutParams(params);
    }

    /**
     * The adapter shares one view per item across pager positions, and the pager holds three
     * pages; two items fill a loop only when each may stand in two containers.
     */
    public void setTwoContainer(boolean twoContainer) {
        // isLooping reads this, so it must be set before addItems to affect the start page and the
        // adapter's loop flag.
        mTwoContainer = twoContainer;
    }

    @SafeVarargs
    public final void addItems(VIEW... items) {
        mItems.addAll(Arrays.asList(items));
        // Items are appended, so a second call adds to the first, and the loop flag is recomputed
        // for the new count.
        mBannerAdapter.setLoopEnable(isLooping());

        mIndicatorAdapter.setSize(mItems.size());
        ViewGroup.LayoutParams layout = mIndicator.getLayoutParams();
        // Each dot gets 17dp.
        layout.width = ViewKits.dp2px(getContext(), 17) * mItems.size();
        mIndicator.setLayoutParams(layout);

        // A looping banner starts far from position 0 on the first item, so it can go back too.
        int start = isLooping() ? Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % mItems.size() : 0;
        // Integer.MAX_VALUE / 2 is 1073741823. With 4 items the remainder 3 is taken off, giving
        // 1073741820, a multiple of the count. The modulo runs only when looping, which needs at
        // least two items, so it never divides by zero.
        mViewPager.setCurrentItem(start, false);
        mIndicatorAdapter.setCurrent(mBannerAdapter.getRealPosition(start));
        if (isLooping()) {
            mLoopController.start();
        } else {
            mLoopController.pause();
        }
    }

    private boolean isLooping() {
        // Two items loop only after setTwoContainer(true). One item or none never loops, and
        // loop_enable false turns looping off for any count.
        return mLoopEnable && (mItems.size() > 2 || (mItems.size() == 2 && mTwoContainer));
    }

    @Override
    public void next() {
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isLooping()) {
            mLoopController.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mLoopController.pause();
    }
}
