/*
 * Gate placed in the get-code runner's targets array; check returns whatever the activity's
 * checkLightClick gives for that same runner.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class GetCodeCheck extends ActionTarget {
    public final GetCodeClick owner;
    public final ActionRunner runner;
    public GetCodeCheck(GetCodeClick owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.owner.activity.checkLightClick(this.runner);
    }
}
