/*
 * Check for the user-agreement link: it hands its own ActionRunner to the activity's
 * checkLightClick and returns that answer as the check result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ProtocolUserLightClickCheck extends ActionTarget {

    public final ProtocolUserClickListener listener;
    public final ActionRunner checker;

    public ProtocolUserLightClickCheck(ProtocolUserClickListener target, String name, ActionRunner checker) {
        super(name);
        listener = target;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return listener.login.checkLightClick(checker);
    }
}
