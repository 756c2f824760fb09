/*
 * Callback that receives two values at once when valued.
 */
package com.selnelio.tools.data;

/**
 * 两个值的回调
 */
public interface ValueCallback2<A, B> {
    void onValued(A a, B b);
}
