/*
 * Base adapter for a VerticalViewPager on top of InfiniteVerticalPagerAdapter, handing it the
 * application context and the pager and keeping the component for subclasses.
 */
package com.evvimex.zishuo.base;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.pager.VerticalViewPager;

import java.io.Serializable;

public abstract class LocalVerticalPagerAdapterBase<ITEM extends Serializable, VH extends LocalPagerHolderBase<ITEM>> extends InfiniteVerticalPagerAdapter<ITEM, VH> {
    protected final ViewComponent component;

    public LocalVerticalPagerAdapterBase(ViewComponent component, VerticalViewPager pager) {
        super(component.getAppContext(), pager);
        this.component = component;
    }
}
