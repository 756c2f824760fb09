/*
 * Callback run with the component a subscribed action targets.
 */
package com.selnelio.ui.base;

/**
 * 任务执行器
 */
public interface Action<Component extends ViewComponent> {
    void onExecute(Component component);
}
