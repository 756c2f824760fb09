/*
 * Pre-check for the refresh click. check() returns the pager's checkLightClick answer for the same
 * runner that carries the refresh action.
 */
package com.evvimex.zishuo.ui.main.discovery;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LightClickCheck extends ActionTarget {

    public final RefreshClickListener listener;
    public final ActionRunner runner;

    public LightClickCheck(RefreshClickListener listener, String actionName, ActionRunner runner) {
        super(actionName);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.pager.checkLightClick(runner);
    }
}
