/*
 * Check attached to cd-key clicks: check forwards to the activity's checkLightClick with the
 * runner this check was built for, and returns that boolean unchanged, so the activity alone
 * decides the result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ActVipCenter_ViewBinding$CdKeyClickListener$CdKeyLightCheck extends ActionTarget {
    public final ActVipCenter_ViewBinding$CdKeyClickListener outer;
    /**
     * Runner that owns this check, passed in so the activity can inspect it during
     * checkLightClick.
     */
    public final ActionRunner checker;

    public ActVipCenter_ViewBinding$CdKeyClickListener$CdKeyLightCheck(final ActVipCenter_ViewBinding$CdKeyClickListener outer, String methodName, ActionRunner checker) {
        super(methodName);
        this.outer = outer;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return outer.center.checkLightClick(checker);
    }
}
