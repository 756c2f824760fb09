/*
 * Handles taps on the share button. Butter Knife's debouncing base ignores rapid repeat taps. Each
 * tap builds an ActionRunner whose single check is checkReady and whose action is shareMore. The
 * page's post-click hook runs only when proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ShareClickListener extends DebouncingOnClickListener {

    public final PagerShare target;

    public ShareClickListener(PagerShare_ViewBinding sourceBinding, PagerShare target) {
        this.target = target;
    }

    @Override
    public void doClick(View source) {
        ActionTarget[] checks = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(target, source, "", checks,
                new ShareMoreAction(this, "shareMore"), true);
        // the check needs the runner, so it is filled in after the runner exists
        checks[0] = new CheckReadyAction(this, "checkReady", runner);
        // The page's pre-click hook sees the runner before it proceeds.
        target.onPreClick(runner);
        if (runner.proceed(true)) {
            target.onPostClick(runner);
        }
    }
}
