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

        // The array is filled after the runner exists, because the check action needs that runner.
        ActionTarget[] as = new ActionTarget[1];
        ActionRunner action = new ActionRunner(target, view, "", as, new FlContentAction(this, "flContent"), true);
        as[0] = new CheckLightClickAction(this, "checkLightClick", action);

        target.onPreClick(action);
        if (action.proceed(true)) target.onPostClick(action);
    }

    public static class CheckLightClickAction extends ActionTarget {

        private final FlContentClickListener listener;
        final ActionRunner runner;

        public CheckLightClickAction(FlContentClickListener listener, String name, ActionRunner action) {
            super(name);
            this.listener = listener;
            this.runner = action;
        }

        /**
         * Precondition for the runner: the activity's checkLightClick, given this same runner, decides
         * whether the click goes ahead.
         */
        @Override
        public boolean check() {
            return listener.feedback.checkLightClick(runner);
        }

    }
}
