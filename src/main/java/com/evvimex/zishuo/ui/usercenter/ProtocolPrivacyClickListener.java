package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Sends a click on privacy_policy through ActionRunner. The binding argument is not kept.
 */
public class ProtocolPrivacyClickListener extends ClickListenerBase {

    public final ActLogin login;

    public ProtocolPrivacyClickListener(ActLogin_ViewBinding binding, ActLogin target) {
        login = target;
    }

    @Override
    public void doClick(View view) {
        // The check needs the runner, so the array is filled after the runner is built
        ActionTarget[] checks = new ActionTarget[1];
        ProtocolPrivacyAction action = new ProtocolPrivacyAction(this, "protocolPrivacy");
        ActionRunner checker = new ActionRunner(login, view, "", checks, action, true);
        checks[0] = new ProtocolPrivacyLightClickCheck(this, "checkLightClick", checker);
        // beforeClick runs on every click. afterClick runs only when proceed(true) returns true.
        login.beforeClick();
        if (checker.proceed(true)) login.afterClick();
    }
}
