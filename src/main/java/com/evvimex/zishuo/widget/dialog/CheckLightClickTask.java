/*
 * Check step for a submit click. Its check returns whatever DialogInput.checkLightClick reports
 * for the same ActionRunner that holds this check.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickTask extends ActionTarget {
    public final SubmitClickListener clickListener;
    public final ActionRunner runner;

    public CheckLightClickTask(SubmitClickListener clickListener, String name, ActionRunner runner) {
        super(name);
        this.clickListener = clickListener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return clickListener.input.checkLightClick(runner);
    }
}
