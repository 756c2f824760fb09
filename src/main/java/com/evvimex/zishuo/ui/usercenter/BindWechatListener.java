/*
 * Turns each debounced click on the WeChat row into an ActionRunner run with the bindWechat action
 * and one checkLightClick check. The activity sees the runner before the run, and onPostClick is
 * called only when proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that runs {@link BindWechatAction} through an {@link ActionRunner}.
 */
public class BindWechatListener extends DebouncingOnClickListener {

    public final ActBindInfo activity;

    public BindWechatListener(ActBindInfo_ViewBinding binding, ActBindInfo target) {
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        // The check needs a reference to the runner, so the one-slot array goes to the runner
        // first and slot 0 is filled after the runner is built.
        final ActionTarget[] checks = new ActionTarget[1];
        final ActionRunner runner;
        runner = new ActionRunner(activity, view, "", checks, new BindWechatAction(this, "bindWechat"), true);

        checks[0] = new BindWechatCheck(this, "checkLightClick", runner);

        activity.onPreClick(runner);
        if (runner.proceed(true)) {
            activity.onPostClick(runner);
        }
    }
}
