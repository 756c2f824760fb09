/*
 * Start and end callbacks that ChildDispatcher attaches to pagers around slide animations.
 */
package com.selnelio.ui.base.pager;

import android.view.animation.Animation;

public interface PagerAnimListener {
    void onAnimationStart(Animation animation);
    void onAnimationEnd(Animation animation);
}
