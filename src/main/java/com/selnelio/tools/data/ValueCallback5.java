/*
 * Callback that receives five values at once when valued.
 */
package com.selnelio.tools.data;

/**
 * 五个值的回调
 */
public interface ValueCallback5<A, B, C, D, E> {
    void onValued(A a, B b, C c, D d, E e);
}
