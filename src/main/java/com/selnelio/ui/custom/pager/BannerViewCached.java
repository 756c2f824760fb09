/*
 * Hosts a ViewPager and a row of indicator dots inflated from a layout, keeping them in step with
 * a BannerCachedAdapter and driving automatic paging through LoopController. setAdapter must run
 * before setLoopEnable, getPosition, notifyUpdate, resetBanner or next, since these use the
 * adapter directly. Data changes reach notifyUpdate through a DataSetObserver, which resizes the
 * dot row, marks the current dot and restarts the loop. Page selection moves the dot, and scroll
 * state resumes the loop only when the pager is idle and looping is on.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.HorizontalListView;
import com.selnelio.ui.util.layout.SuperLayoutInflater;

public class BannerViewCached extends FrameLayout implements LoopController.LoopCallback {
    private ViewPager mViewPager;
    private HorizontalListView mIndicator;

    private boolean mLoopEnable = true;
    private boolean mIndicatorVisible = true;

    private Drawable mIndicatorDrawable;
    private Drawable mIndicatorCurrent;
    private int mIndicatorGravity = 0;

    private IndicatorAdapter mIndicatorAdapter;

    /**
     * This view is passed as the LoopCallback, whose next() advances the pager one page.
     */
    private LoopController mLoopController = new LoopController(null, this);

    private BannerCachedAdapter mBannerAdapter;

    /**
     * Kept so that setAdapter can unregister it from the previous adapter before attaching a new
     * one.
     */
    private DataSetObserver mItemObserver;

    public BannerViewCached(Context context) {
        this(context, null);
    }

    public BannerViewCached(Context context, AttributeSet attrs) {
        super(context, attrs);

        SuperLayoutInflater.blockInflate(
                getClass().getSimpleName(),
                context, R.layout.ui_banner_layout,
                this, true);

        mViewPager = (ViewPager) findViewById(R.id.ui_banner_vp);
        mIndicator = (HorizontalListView) findViewById(R.id.ui_banner_indicator);

        // Attributes only override the defaults when the view comes from XML. Drawables left null
        // here fall back to the resource dots below.
        if (null != attrs) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BannerView);

            mLoopEnable = array.getBoolean(
                    R.styleable.BannerView_loop_enable,
                    mLoopEnable);

            mIndicatorVisible = array.getBoolean(
                    R.styleable.BannerView_indicator_visible,
                    mIndicatorVisible);

            mIndicatorDrawable = array.getDrawable(
                    R.styleable.BannerView_indicator_drawable);

            mIndicatorCurrent = array.getDrawable(
                    R.styleable.BannerView_indicator_current_drawable);

            array.recycle();
        }

        mViewPager.addOnPageChangeListener(new InternalPagerListener());
        mViewPager.addOnAdapterChangeListener(new InternalAdapterListener());

        if (null == mIndicatorDrawable) {
            mIndicatorDrawable = context.getResources().getDrawable(R.drawable.ui_dot_base);
        }

        if (null == mIndicatorCurrent) {
            mIndicatorCurrent = context.getResources().getDrawable(R.drawable.ui_dot_select);
        }

        mIndicatorAdapter = new IndicatorAdapter(context, mIndicatorDrawable, mIndicatorCurrent);
        mIndicator.setAdapter(mIndicatorAdapter);
    }

    public void setIndicatorDrawable(Drawable indicatorEnable, Drawable indicatorDisable) {
        this.mIndicatorDrawable = indicatorEnable;
        this.mIndicatorCurrent = indicatorDisable;

        if (null == this.mIndicatorDrawable) {
            this.mIndicatorDrawable = getResources().getDrawable(R.mipmap.ui_point_gray);
        }

        if (null == this.mIndicatorCurrent) {
            this.mIndicatorCurrent = getResources().getDrawable(R.mipmap.ui_point_white);
        }

        IndicatorAdapter indicatorAdapter = new IndicatorAdapter(getContext(), mIndicatorDrawable, mIndicatorCurrent);
        // The replacement indicator adapter inherits the old dot count, so changing drawables does
        // not empty the row. The current dot is restored only once a banner adapter exists.
        indicatorAdapter.setSize(mIndicatorAdapter.getCount());
        mIndicatorAdapter = indicatorAdapter;
        mIndicator.setAdapter(mIndicatorAdapter);
        if (null != mBannerAdapter) {
            mIndicatorAdapter.setCurrent(mBannerAdapter.getRealPosition(mViewPager.getCurrentItem()));
        }
    }

    public void setLoopEnable(boolean loopEnable) {
        this.mLoopEnable = loopEnable;
        mBannerAdapter.setLoopEnable(mLoopEnable);
    }

    public int getPosition() {
        return mBannerAdapter.getRealPosition(mViewPager.getCurrentItem());
    }

    // 数据更新,重新调整指示器
    public void notifyUpdate() {
        mIndicatorAdapter.setSize(mBannerAdapter.getDataSize());

        ViewGroup.LayoutParams layout = mIndicator.getLayoutParams();
        // Each dot gets 17dp of width, so five items make the indicator 85dp wide.
        layout.width = ViewKits.dp2px(getContext(), 17) * mIndicatorAdapter.getCount();
        mIndicator.setLayoutParams(layout);

        mIndicator.setOnItemClickListener(new InternalIndicatorListener());
        // The dot follows the real index of the current page. For example, page 8 of a looping
        // three-item banner marks dot 2.
        mIndicatorAdapter.setCurrent(mBannerAdapter.getRealPosition(mViewPager.getCurrentItem()));

        // 数据更新时,执行此逻辑
        startLoop();
    }

    public void setAdapter(final BannerCachedAdapter adapter)  {
        if (null != mBannerAdapter && null != mItemObserver) {
            mBannerAdapter.unregisterDataSetObserver(mItemObserver);
        }

        mBannerAdapter = adapter;
        // Loop mode reaches the adapter before the pager reads its count in setAdapter, so the
        // pager sees the looping size from the start.
        mBannerAdapter.setLoopEnable(mLoopEnable);
        mViewPager.setAdapter(adapter);
        // Every later notifyDataSetChanged on the adapter runs notifyUpdate, which also restarts
        // the loop when looping is on.
        mBannerAdapter.registerDataSetObserver(mItemObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                notifyUpdate();
            }
        });
    }

    public BannerCachedAdapter getAdapter() {
        return mBannerAdapter;
    }


    public void resetBanner() {
        int size = mBannerAdapter.getCount();
        if (mLoopEnable && !mBannerAdapter.isEmpty()) {
            // Size is getCount(). This lands on the page near the middle whose real index is 0, so
            // the user can swipe both ways while looping.
            int middle = size / 2;
            // Worked number: getCount is 2147483647, so middle is 1073741823. With five items its
            // real index is 1073741823 % 5 = 3, so the pager jumps to 1073741820, whose real index
            // is 0.
            mViewPager.setCurrentItem(middle - mBannerAdapter.getRealPosition(middle), false);
        } else {
            mViewPager.setCurrentItem(0, false);
        }
    }

    public void startLoop() {
        if (mLoopEnable) {
            mLoopController.start();
        }
    }

    public void pauseLoop() {
        mLoopController.pause();
    }

    @Override
    public void next() {
        int size = mBannerAdapter.getCount();
        int current = mViewPager.getCurrentItem() + 1;
        // When the count is 2 or less and the next index equals it, paging wraps to 0. For
        // example, two items without looping at page 1 give current 2 == size, so the pager
        // returns to page 0 with animation.
        mViewPager.setCurrentItem(size <= 2 && size == current ? 0 : current, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private final class InternalPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mIndicatorAdapter.setCurrent(mBannerAdapter.getRealPosition(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any state other than idle, or looping being off, pauses the controller, so a user
            // drag halts auto-paging until the page settles.
            if (state == ViewPager.SCROLL_STATE_IDLE && mLoopEnable) {
                mLoopController.start();
            } else {
                mLoopController.pause();
            }
        }
    }

    private final class InternalIndicatorListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        }
    }


    private final class InternalAdapterListener implements ViewPager.OnAdapterChangeListener {
        @Override
        public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {

        }
    }
}
