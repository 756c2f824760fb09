/*
 * Popup base that binds ButterKnife fields once the base has bound the content view, using the
 * popup's container rather than the view passed in.
 */
package com.selnelio.ui.base.binding;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.ViewBinder;

import unnamed.BasePopup;

/**
 * Popup封装使用Butterknife
 */
public abstract class BindingWindowBase extends BasePopup implements ViewBinder {

    public BindingWindowBase(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onContentViewBound(@NonNull View view) {
        super.onContentViewBound(view);
        // After super, so the base's content setup is done before fields are looked up.
        ButterKnife.bind(this, getView());
    }

    @Override
    @NonNull
    public final ViewGroup getView() {
        return container;
    }
}
