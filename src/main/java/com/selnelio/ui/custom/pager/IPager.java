/*
 * Declares the ViewPager calls this package relies on: page-change listener, reading and setting
 * the current item, and setting the adapter.
 */
package com.selnelio.ui.custom.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public interface IPager {
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    int getCurrentItem();

    void setCurrentItem(int item);

    void setCurrentItem(int item, boolean smoothScroll);

    void setAdapter(PagerAdapter adapter);
}
