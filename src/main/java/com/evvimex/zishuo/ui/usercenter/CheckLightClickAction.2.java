package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {

    private final FlContentClickListener listener;
    final ActionRunner runner;

    public CheckLightClickAction(FlContentClickListener listener, String name, ActionRunner action) {
        super(name);
        this.listener = listener;
        this.runner = action;
    }

    /**
     * Precondition for the runner: the activity's checkLightClick, given this same runner, decides
     * whether the click goes ahead.
     */
    @Override
    public boolean check() {
        return listener.feedback.checkLightClick(runner);
    }

}
