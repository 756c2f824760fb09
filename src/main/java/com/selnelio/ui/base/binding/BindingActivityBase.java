/*
 * Binds the subclass's ButterKnife-annotated views to the activity's root view right after the
 * base creation runs, and unbinds them after the base teardown in dispatchDestroy.
 */
package com.selnelio.ui.base.binding;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.ViewBinder;

import com.selnelio.ui.base.ActivityBase;

/**
 * Activity基类控件注解实现
 */
public abstract class BindingActivityBase extends ActivityBase implements ViewBinder {
    public Unbinder unbinder;

    @Override
    @CallSuper
    public void dispatchCreate(@Nullable Bundle state) {
        super.dispatchCreate(state);
        // Runs after super.dispatchCreate so the root view already exists; the Unbinder is kept
        // for dispatchDestroy.
        unbinder = ButterKnife.bind(this, getView());
    }

    @Override
    @CallSuper
    public void dispatchDestroy() {
        super.dispatchDestroy();
        // Skipped when no binding was stored.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    @NonNull
    public final View getView() {
        return super.getView();
    }
}
