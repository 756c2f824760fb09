/*
 * Acts as the light-click check for the privacy-protocol click. check returns the owning listener
 * page's checkLightClick result for the runner this check was created with.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ProtocolPrivacyLightCheck extends ActionTarget {
    public ProtocolPrivacyLightCheck(PagerCheckCurrSmsCode_ViewBinding.ProtocolPrivacyClickListener owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return owner.page.checkLightClick(runner);
    }

    public final ActionRunner runner;
    public final PagerCheckCurrSmsCode_ViewBinding.ProtocolPrivacyClickListener owner;
}
