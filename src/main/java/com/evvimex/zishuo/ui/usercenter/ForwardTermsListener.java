/*
 * Routes debounced clicks on the terms view through an ActionRunner that runs ForwardTermsAction,
 * with onPreClick before the run and onPostClick only when proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener that runs {@link ForwardTermsAction} through an {@link ActionRunner}.
 */
public class ForwardTermsListener extends DebouncingOnClickListener {

    public final ActAccountDisable activity;

    public ForwardTermsListener(ActAccountDisable_ViewBinding binding, ActAccountDisable target) {
        this.activity = target;
    }

    @Override
    public void doClick(View view) {
        final ActionRunner runner;
        // Built with an empty check array, so no checkLightClick step is attached to this click.
        runner = new ActionRunner(activity, view, "", new ActionTarget[0], new ForwardTermsAction(this, "forwardTerms"), true);

        activity.onPreClick(runner);
        if (runner.proceed(true)) {
            activity.onPostClick(runner);
        }
    }
}
