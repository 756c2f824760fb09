/*
 * Base checkable RecyclerView adapter built from the component's activity rather than its
 * application context, keeping the component available to subclasses.
 */
package com.evvimex.zishuo.base;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.base.binding.BindingRvHolderBase;
import com.selnelio.ui.custom.recycler.RvCheckableAdapterBase;

public abstract class LocalRvAdapterBase<ITEM, VH extends BindingRvHolderBase<ITEM>> extends RvCheckableAdapterBase<ITEM, VH> {
    protected final ViewComponent component;

    public LocalRvAdapterBase(ViewComponent component) {
        super(component.getTheActivity());
        this.component = component;
    }
}
