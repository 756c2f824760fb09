/*
 * Adapts the library fragment pager adapter to a view component: it passes the component's
 * fragment manager to the superclass and keeps the component for subclasses.
 */
package com.evvimex.zishuo.base;

import android.support.v4.app.Fragment;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.pager.FragPagerAdapter;

import java.io.Serializable;

public abstract class LocalFragPagerAdapter<ITEM extends Serializable,
        Frag extends Fragment> extends FragPagerAdapter<ITEM, Frag> {
    protected final ViewComponent component;

    public LocalFragPagerAdapter(ViewComponent component) {
        super(component.getTheFragmentManager());
        this.component = component;
    }
}
