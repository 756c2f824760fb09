/*
 * Callbacks for the two ways a lock overlay reports being unlocked.
 */
package com.evvimex.zishuo.ui.ad;

/**
 * 用于监听加锁罩子的解锁状态/
 */
public interface IAdLockCallBack {
    void onWatchAdCompleted();
    void onActiveVip();
}
