package com.evvimex.zishuo.conf;

/**
 * Desc: 更新触发器
 * <p>
 */

interface UpdateTrigger {
    /**
     * Single callback run when an update fires; package-private, so only this package can
     * implement it.
     */
    void onUpdate();
}
