package com.evvimex.zishuo.base;

import com.selnelio.ui.base.ViewComponent;

/**
 * <p>
 * Desc: View 展示层
 */
public interface BaseView {
    /**
     * Exposes the hosting component, used for app context, toasts and the activity.
     */
    ViewComponent getComponent();
}
