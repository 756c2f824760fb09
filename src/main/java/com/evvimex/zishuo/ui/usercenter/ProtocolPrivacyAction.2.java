package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * The action the runner invokes. It calls ActLogin.protocolPrivacy and returns no value.
 */
public class ProtocolPrivacyAction extends NamedAction {

    public final ProtocolPrivacyClickListener listener;

    public ProtocolPrivacyAction(ProtocolPrivacyClickListener target, String simple) {
        super(simple);
        listener = target;
    }

    @Override
    public Object call() {
        listener.login.protocolPrivacy();
        return null;
    }
}
