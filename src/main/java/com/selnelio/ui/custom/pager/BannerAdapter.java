/*
 * Pages a fixed list of views in a ViewPager. With looping on and more than one view, it reports a
 * huge page count and maps each page back onto the list by modulo. Each instantiated view is
 * re-added to the container and handed to the update listener with its real index.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 用来联动展示和操作Banner
 *
 * @param <VIEW>
 */
final class BannerAdapter<VIEW extends View> extends PagerAdapter {
    private Context context;
    private final List<VIEW> views;

    // 当前指向的位置
    private int mCurrentIdx;

    // 是否轮播
    private boolean mLoopEnable;

    // item实例化时的更新回调
    private OnBannerUpdateListener<VIEW> updateListener;

    BannerAdapter(Context context, List<VIEW> views) {
        this.context = context;
        this.views = views;
    }

    void setUpdateListener(OnBannerUpdateListener<VIEW> updateListener) {
        this.updateListener = updateListener;
    }

    void setCurrent(int current) {
        mCurrentIdx = current;
    }

    void setLoopEnable(boolean loopEnable) {
        this.mLoopEnable = loopEnable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With looping on and two or more views, the pager sees Integer.MAX_VALUE pages. With a
        // single view, or with looping off, it sees the true size, so an empty list gives 0.
        return mLoopEnable && views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 若不返回view,且也不add到容器,会导致当前的view无法绘制
        final VIEW itemView = getBindView(position);
        // Removing first keeps addView from failing when the same instance is still attached from
        // another page. With three views, positions 0 and 3 both map to one view.
        container.removeView(itemView);
        container.addView(itemView);

        if (null != updateListener) {
            updateListener.onItemUpdate(null, itemView, getRealPosition(position));
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 只有一页时移除View
        if (getCount() <= 1 && object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * 获取用于绑定表现层的数据实体
     *
     * @param position 开启轮播时为循环size
     */
    VIEW getBindView(int position) {
        return views.get(getRealPosition(position));
    }

    /**
     * 获取真正Index
     */
    int getRealPosition(int position) {
        // Example: with three views and looping on, position 7 gives 7 % 3 = 1. The empty check
        // avoids a division by zero, and with looping off the position passes through unchanged.
        return mLoopEnable && !views.isEmpty() ? position % views.size() : position;
    }
}
