/*
 * Debounced click handler for the feedback content area. Each click builds an ActionRunner around
 * FlContentAction with one check, CheckLightClickAction, and passes that runner through the
 * activity's onPreClick and onPostClick hooks. The check asks ActFeedback.checkLightClick, with
 * the same runner, whether the click may proceed.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class FlContentClickListener extends DebouncingOnClickListener {

    public final ActFeedback feedback;

    public FlContentClickListener(ActFeedback_ViewBinding viewBinding, ActFeedback target) {
        this.feedback = target;
    }

    /**
     * onPreClick always runs. onPostClick runs only when proceed(true) returns true, i.e. when
     * the check let the action run.
     */
    @Override
    public void doClick(View view) {
        final ActFeedback target = feedback;

        ActionTarget[] checks = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(target, view, "", checks, new FlContentAction(this, "flContent"), true);
        // The check is created after the runner because it needs the runner itself as an argument.
        checks[0] = new CheckLightClickAction(this, "checkLightClick", runner);

        target.onPreClick(runner);
        if (runner.proceed(true)) target.onPostClick(runner);
    }

    public static class CheckLightClickAction extends ActionTarget {

        private final FlContentClickListener listener;
        final ActionRunner runner;

        public CheckLightClickAction(FlContentClickListener listener, String name, ActionRunner runner) {
            super(name);
            this.listener = listener;
            this.runner = runner;
        }

        @Override
        public boolean check() {
            // Answers with ActFeedback.checkLightClick, using the runner this check was created
            // with.
            return listener.feedback.checkLightClick(runner);
        }

    }
}
