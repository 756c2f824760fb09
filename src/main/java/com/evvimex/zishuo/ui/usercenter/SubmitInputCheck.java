/*
 * Gate in slot 1 of the submit runner; check returns the activity's checkInput result for the
 * runner passed in here.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class SubmitInputCheck extends ActionTarget {
    public final SubmitClick owner;
    public final ActionRunner runner;
    public SubmitInputCheck(SubmitClick owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.owner.activity.checkInput(this.runner);
    }
}
