/*
 * Callback that receives one value when a task completes.
 */
package com.selnelio.tools.data;

/**
 * 单值回调
 */
public interface ValueCallback<T> {
    void onComplete(T value);
}
