/*
 * List holder whose ButterKnife fields are bound once, in the constructor, to the holder's item
 * view.
 */
package com.selnelio.ui.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ViewBinder;

import com.selnelio.ui.custom.recycler.RvHolderBase;

/**
 * 使用ButterKnife进行列表Item绑定
 */
public abstract class BindingRvHolderBase<ITEM> extends RvHolderBase<ITEM> implements ViewBinder {
    public BindingRvHolderBase(View itemView) {
        super(itemView);
        // itemView is assigned by super and returned by getView, so this must come after the super
        // call.
        ButterKnife.bind(this, getView());
    }

    @Override
    @NonNull
    public final View getView() {
        return itemView;
    }
}
