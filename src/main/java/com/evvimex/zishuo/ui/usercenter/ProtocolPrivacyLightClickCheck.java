/*
 * Check for the privacy-policy link: it hands its own ActionRunner to the activity's
 * checkLightClick and returns the activity's answer as the result of the check.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ProtocolPrivacyLightClickCheck extends ActionTarget {

    public final ProtocolPrivacyClickListener listener;
    public final ActionRunner checker;

    public ProtocolPrivacyLightClickCheck(ProtocolPrivacyClickListener target, String name, ActionRunner checker) {
        super(name);
        listener = target;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return listener.login.checkLightClick(checker);
    }
}
