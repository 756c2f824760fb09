package com.selnelio.ui.custom.pager;

import android.support.v4.view.PagerAdapter;

/**
 * The adapter type of InternalViewPager (and so of VerticalViewPager): the support PagerAdapter.
 */
public abstract class InternalPagerAdapter extends PagerAdapter {
}
