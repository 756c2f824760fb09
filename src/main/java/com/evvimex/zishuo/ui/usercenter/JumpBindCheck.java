/*
 * Pre-run check for the phone-binding click. It returns the activity's checkLightClick result for
 * the runner that holds this check.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Pre-check that lets the activity reject rapid repeated clicks.
 */
public class JumpBindCheck extends ActionTarget {

    public final JumpBindListener listener;

    public final ActionRunner runner;

    public JumpBindCheck(JumpBindListener listener, String defined, ActionRunner runner) {
        super(defined);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.activity.checkLightClick(runner);
    }
}
