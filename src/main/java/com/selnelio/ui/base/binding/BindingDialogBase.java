/*
 * Dialog base for a ViewComponent host, with an optional tag, that binds its ButterKnife fields
 * each time the base reports the layout attached; it keeps no Unbinder.
 */
package com.selnelio.ui.base.binding;

import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.ViewBinder;

import unnamed.BaseDialog;
import com.selnelio.ui.base.ViewComponent;

/**
 * 对话框基类控件注解实现
 */
public abstract class BindingDialogBase extends BaseDialog implements ViewBinder {
    public BindingDialogBase(@NonNull ViewComponent host) {
        super(host);
    }

    public BindingDialogBase(@NonNull ViewComponent host, @NonNull String tag) {
        super(host, tag);
    }

    @Override
    public void onLayoutAttached(View floatView) {
        // Binds to getView(), not to the floatView passed in.
        ButterKnife.bind(this, getView());
    }

    @Override
    @NonNull
    public final View getView() {
        return super.getView();
    }
}
