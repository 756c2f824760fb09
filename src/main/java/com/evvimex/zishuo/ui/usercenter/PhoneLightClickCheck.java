/*
 * Check for the phone-login button: it passes its own ActionRunner to the activity's
 * checkLightClick and returns that answer as the check result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PhoneLightClickCheck extends ActionTarget {

    public final PhoneClickListener listener;
    public final ActionRunner checker;

    public PhoneLightClickCheck(PhoneClickListener target, String name, ActionRunner checker) {
        super(name);
        listener = target;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return listener.login.checkLightClick(checker);
    }
}
