/*
 * Check step for the avatar click. It returns the holder's checkLightClick result for the runner
 * this check was built with.
 */
package com.evvimex.zishuo.ui.main.discovery;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {

    public final ActionRunner runner;
    public final JumpUcClickListener listener;

    public CheckLightClickAction(JumpUcClickListener clickListener, String name, ActionRunner runner) {
        super(name);
        this.runner = runner;
        this.listener = clickListener;
    }

    @Override
    public boolean check() {
        return listener.holder.checkLightClick(runner);
    }
}
