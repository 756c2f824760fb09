/*
 * Callback that receives three values at once when valued.
 */
package com.selnelio.tools.data;

/**
 * 三个值的回调
 */
public interface ValueCallback3<A, B, C> {
    void onValued(A a, B b, C c);
}
