/*
 * Subclasses tell BitmapCache which keys are still in use, which to keep when memory runs short,
 * and how large the memory cache may grow.
 */
package com.selnelio.tools.media.cache;

import android.content.Context;

import java.util.Set;

/**
 * 资源回收管理
 */

public abstract class RecyclingEnvironment {
    protected final Context context;

    public RecyclingEnvironment(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract void cleanAll();

    public abstract Set<String> onTriggerClean();

    public long getExpectSize() {
        return Runtime.getRuntime().maxMemory() / 4;
    }

    /**
     * By default no key is in use, so every removed bitmap goes to the pool.
     */
    public boolean checkUseState(String key) {
        return false;
    }
}
