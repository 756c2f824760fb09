package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Check for the submit click. It reports whatever page.checkLightClick returns for its own runner.
 */
public class SubmitLightCheck extends ActionTarget {
    public SubmitLightCheck(SubmitClickListener owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean allowClick() {
        return owner.page.checkLightClick(runner);
    }

    public final ActionRunner runner;
    public final SubmitClickListener owner;
}
