/*
 * Acts as the light-click check for the user-protocol click. check passes the runner it was given
 * to the owning listener page's checkLightClick and returns the answer.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ProtocolUserLightCheck extends ActionTarget {
    public ProtocolUserLightCheck(PagerCheckCurrSmsCode_ViewBinding.ProtocolUserClickListener owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return owner.page.checkLightClick(runner);
    }

    public final ActionRunner runner;
    public final PagerCheckCurrSmsCode_ViewBinding.ProtocolUserClickListener owner;
}
