package com.selnelio.ui.custom.draglib;

/**
 * 拖拽过程回调
 */
public interface OnPullEventListener<T> {

    /**
     * 拖拽过程中
     * @param refreshView 容器View
     * @param percent 拖拽百分比
     * @param pullDirection 拖拽方向
     * @param currentState 当前状态
     */
    void pull(T refreshView, float percent, Mode pullDirection, State currentState);
}
