/*
 * Runs the light-click check for the refresh action by asking the listener's fragment, with this
 * runner, whether the click may proceed.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class RefreshLightClickCheck extends ActionTarget {
    public RefreshLightClickCheck(final RefreshClickListener outer, final String name, final ActionRunner runner) {
        super(name);
        this.outer = outer;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return outer.target.checkLightClick(runner);
    }

    public final RefreshClickListener outer;

    public final ActionRunner runner;
}
