/*
 * Gate in slot 0 of the submit runner; check returns the activity's checkLightClick result for the
 * same runner.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class SubmitLightCheck extends ActionTarget {
    public final SubmitClick owner;
    public final ActionRunner runner;
    public SubmitLightCheck(SubmitClick owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.owner.activity.checkLightClick(this.runner);
    }
}
