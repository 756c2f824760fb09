/*
 * Handles debounced taps on the refresh view. It runs the fragment's pre-click hook, then has an
 * ActionRunner check the light-click guard before calling refresh, and runs the post-click hook
 * only when proceed succeeds.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class RefreshClickListener extends DebouncingOnClickListener {
    @Override
    public void doClick(final View v) {
        // The check slot is filled after the runner is built, because the check itself needs the
        // runner.
        final ActionTarget[] checks = new ActionTarget[1];
        final RefreshAction action = new RefreshAction(this, "refresh");
        final ActionRunner runner = new ActionRunner(target, v, "", checks, action, true);
        checks[0] = new RefreshLightClickCheck(this, "checkLightClick", runner);

        target.onPreClick(runner);

        // onPreClick always runs, but onPostClick runs only when proceed reports that the action
        // went through.
        if (runner.proceed(true)) {
            target.onPostClick(runner);
        }
    }

    public RefreshClickListener(final FragPromptLib_ViewBinding binding, final FragPromptLib target) {
        this.target = target;
    }

    public final FragPromptLib target;
}
