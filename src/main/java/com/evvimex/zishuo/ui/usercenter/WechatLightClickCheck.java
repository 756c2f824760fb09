/*
 * Check for the WeChat-login button: it passes its own ActionRunner to the activity's
 * checkLightClick and returns that answer as the check result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class WechatLightClickCheck extends ActionTarget {

    public final WechatClickListener listener;
    public final ActionRunner checker;

    public WechatLightClickCheck(WechatClickListener target, String name, ActionRunner checker) {
        super(name);
        listener = target;
        this.checker = checker;
    }

    @Override
    public boolean check() {
        return listener.login.checkLightClick(checker);
    }
}
