/*
 * Adds looping to ViewPagerAdapter. getCount becomes Integer.MAX_VALUE when looping is on and more
 * than one item exists, and getRealPosition folds a pager position back into the data range by
 * modulo.
 */
package com.selnelio.ui.custom.pager;

import android.content.Context;

import java.io.Serializable;

/**
 * 带缓存机制的Banner
 */
public abstract class BannerCachedAdapter<ITEM extends Serializable, HOLDER extends PagerHolder<ITEM>> extends ViewPagerAdapter<ITEM, HOLDER> {
    private boolean mLoopEnable;

    public BannerCachedAdapter(Context context) {
        super(context);
    }

    void setLoopEnable(boolean loopEnable) {
        this.mLoopEnable = loopEnable;
    }

    int getRealPosition(int position) {
        // The size > 0 guard keeps an empty list from dividing by zero.
        return mLoopEnable && getDataSize() > 0 ? position % getDataSize() : position;
    }

    @Override
    public final int getCount() {
        return mLoopEnable && getDataSize() > 1 ? Integer.MAX_VALUE : getDataSize();
    }
}
