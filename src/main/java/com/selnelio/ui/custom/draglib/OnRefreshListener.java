/*
 * Callback for a refresh request, given the view and the drag Mode involved.
 */
package com.selnelio.ui.custom.draglib;

import android.view.View;

/**
 * 刷新回调事件
 */
public interface OnRefreshListener<V extends View> {

    void pullToRefresh(V refreshView, Mode aspect);
}
