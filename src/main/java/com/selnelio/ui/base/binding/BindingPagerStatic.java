package com.selnelio.ui.base.binding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.ViewBinder;

import com.selnelio.ui.base.pager.PagerFragment;

/**
 * 使用Pager主容器的界面,使用Butterknife绑定控件
 */
public abstract class BindingPagerStatic extends PagerFragment implements ViewBinder {
    public Unbinder unbinder;

    @Override
    public void onPerformCreateView(@Nullable Bundle state) {
        super.onPerformCreateView(state);

        if (getView() != null) {
            unbinder = ButterKnife.bind(this, getView());
        }
    }

    @Override
    public void onPerformDestroyView() {
        super.onPerformDestroyView();

        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public final View getView() {
        return super.getView();
    }
}
