/*
 * Single gate in the privacy-protocol runner's targets array; check returns the activity's
 * checkLightClick result for the same runner that owns this gate.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ProtocolPrivacyCheck extends ActionTarget {
    public final ProtocolPrivacyClick owner;
    public final ActionRunner runner;
    public ProtocolPrivacyCheck(ProtocolPrivacyClick owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.owner.activity.checkLightClick(this.runner);
    }
}
