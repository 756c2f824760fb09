/*
 * Wraps the share dialog's checkLightClick as a named check for the WeChat listener. check()
 * reaches the dialog through owner and passes back the same runner that the check was placed in.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class WechatLightClickCheck extends ActionTarget {
    public final WechatClickListener owner;
    public final ActionRunner runner;

    public WechatLightClickCheck(WechatClickListener owner, String functionName, ActionRunner runner) {
        super(functionName);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return owner.share.checkLightClick(runner);
    }
}
