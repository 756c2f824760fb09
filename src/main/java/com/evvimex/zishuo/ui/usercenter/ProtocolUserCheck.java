/*
 * Only gate in the user-protocol runner's targets array; check returns the activity's
 * checkLightClick answer for the runner that was passed into this gate.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ProtocolUserCheck extends ActionTarget {
    public final ProtocolUserClick owner;
    public final ActionRunner runner;
    public ProtocolUserCheck(ProtocolUserClick owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.owner.activity.checkLightClick(this.runner);
    }
}
