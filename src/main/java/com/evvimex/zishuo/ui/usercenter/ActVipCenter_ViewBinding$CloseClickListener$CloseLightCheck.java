/*
 * Check attached to close-button clicks: check passes the owning runner to the activity's
 * checkLightClick and returns its boolean as is, leaving the decision entirely to the activity.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ActVipCenter_ViewBinding$CloseClickListener$CloseLightCheck extends ActionTarget {
    public final ActVipCenter_ViewBinding$CloseClickListener outer;
    /**
     * Runner this check belongs to, handed to checkLightClick on every check.
     */
    public final ActionRunner checker;

    public ActVipCenter_ViewBinding$CloseClickListener$CloseLightCheck(final ActVipCenter_ViewBinding$CloseClickListener outer, String methodName, ActionRunner checker) {
        super(methodName);
        this.outer = outer;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return outer.center.checkLightClick(checker);
    }
}
