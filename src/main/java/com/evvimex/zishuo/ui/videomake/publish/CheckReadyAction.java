/*
 * Check step in the share button's action chain. It forwards the runner to PagerShare.checkReady,
 * which passes only when videoPath points to a valid file.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckReadyAction extends ActionTarget {

    public final ShareClickListener listener;
    public final ActionRunner runner;

    public CheckReadyAction(ShareClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override public boolean check() {
        return listener.target.checkReady(runner);
    }
}
