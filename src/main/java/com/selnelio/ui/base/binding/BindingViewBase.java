/*
 * Wraps an existing root view and binds the subclass's ButterKnife fields to it at construction,
 * with no base component or lifecycle.
 */
package com.selnelio.ui.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ViewBinder;

/**
 * 纯粹的View封装
 */

public abstract class BindingViewBase implements ViewBinder {
    public final View view;

    public BindingViewBase(View root) {
        // Assigned before binding because getView reads this field.
        this.view = root;
        ButterKnife.bind(this, getView());
    }

    @Override
    @NonNull
    public View getView() {
        return view;
    }
}
