package com.selnelio.ui.custom.draglib;

/**
 * Reset is the initial state. Drop blocks drag starts until the release resets it.
 */
public enum State {
    /**
     * 空闲状态
     */
    Idle,
    /**
     * 复位状态，也是初始状态
     */
    Reset,
    /**
     * 拖动不合法事件
     */
    Drop,
    /**
     * 准备拖动
     */
    Ready,
    /**
     * 执行拉动
     */
    Dragging,
    /**
     * 挂起状态，马上就要切换到Refreshing状态
     */
    PreRefresh,
    /**
     * 刷新状态
     */
    Refreshing,
    /**
     * 刷新回调已执行
     */
    Refreshed,
    /**
     * 执行加载
     */
    Loading
}
