/*
 * Receives animated values; AnimationHelper.translationY passes isAnimEnd true only from its end
 * listener.
 */
package com.selnelio.ui.anim;

public interface AnimCallback<T> {

    void onAnimUpdate(T value, boolean isAnimEnd);
}
