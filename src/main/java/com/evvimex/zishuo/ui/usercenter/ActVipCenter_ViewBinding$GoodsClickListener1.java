/*
 * Handles taps on the first goods row. Each debounced click wraps clickGoods and the tapped view
 * in an action, builds an ActionRunner with the activity and view, runs the activity's onPreClick,
 * then onPostClick only when proceed(true) succeeds.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ActVipCenter_ViewBinding$GoodsClickListener1 extends DebouncingOnClickListener {
    public final ActVipCenter center;

    public ActVipCenter_ViewBinding$GoodsClickListener1(final ActVipCenter_ViewBinding outer,final ActVipCenter target) {
        center = target;
    }

    @Override
    public void doClick(View p) {
        // Zero-length check array: unlike the close, cd-key and protocol listeners, goods taps get
        // no checkLightClick step.
        ActionTarget[] checks = new ActionTarget[0];
        ActVipCenter_ViewBinding$GoodsClickListener1$GoodsAction1 action = new ActVipCenter_ViewBinding$GoodsClickListener1$GoodsAction1(this, "clickGoods", p);
        final ActionRunner checker = new ActionRunner(center, p, "", checks, action, true);
        // onPreClick runs on every click, but onPostClick runs only when proceed returns true.
        center.onPreClick(checker);
        if (checker.proceed(true)) {
            center.onPostClick(checker);
        }
    }
}
