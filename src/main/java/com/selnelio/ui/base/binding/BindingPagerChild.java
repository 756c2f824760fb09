/*
 * Child-page base that binds ButterKnife fields once the base has created the child's view, and
 * unbinds them after the base's destroy-view step.
 */
package com.selnelio.ui.base.binding;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.ViewBinder;

import com.selnelio.ui.base.pager.PagerChild;

/**
 * 使用Pager主容器的子界面
 * 使用ButterKnife解析页面布局
 */
public abstract class BindingPagerChild extends PagerChild implements ViewBinder {
    public Unbinder unbinder;

    @Override
    public void onPerformCreateView(@Nullable Bundle state) {
        super.onPerformCreateView(state);

        // With no view created, nothing is bound; onPerformDestroyView then unbinds only an
        // Unbinder stored earlier.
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
