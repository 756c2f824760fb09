/*
 * Base pager adapter that passes the component's application context to ViewPagerAdapter and keeps
 * the component itself for subclasses to use.
 */
package com.evvimex.zishuo.base;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.pager.ViewPagerAdapter;

import java.io.Serializable;

public abstract class LocalPagerAdapterBase<ITEM extends Serializable, VH extends LocalPagerHolderBase<ITEM>> extends ViewPagerAdapter<ITEM, VH> {
    protected final ViewComponent component;

    public LocalPagerAdapterBase(ViewComponent component) {
        super(component.getAppContext());
        this.component = component;
    }
}
