/*
 * Check attached to privacy-text clicks: check calls the activity's checkLightClick with the
 * runner this check was created for, and returns that result unchanged without adding any logic of
 * its own.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ActVipCenter_ViewBinding$ProtocolPrivacyClickListener$ProtocolPrivacyLightCheck extends ActionTarget {
    public final ActVipCenter_ViewBinding$ProtocolPrivacyClickListener outer;
    /**
     * Owning runner, passed to checkLightClick each time check runs.
     */
    public final ActionRunner checker;

    public ActVipCenter_ViewBinding$ProtocolPrivacyClickListener$ProtocolPrivacyLightCheck(final ActVipCenter_ViewBinding$ProtocolPrivacyClickListener outer, String methodName, ActionRunner checker) {
        super(methodName);
        this.outer = outer;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return outer.center.checkLightClick(checker);
    }
}
