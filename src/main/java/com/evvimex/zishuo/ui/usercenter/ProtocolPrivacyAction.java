/*
 * Action held by the privacy-protocol runner; call forwards to the activity's protocolPrivacy and
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ProtocolPrivacyAction extends NamedAction {
    public final ProtocolPrivacyClick owner;
    public ProtocolPrivacyAction(ProtocolPrivacyClick owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.activity.protocolPrivacy();
        return null;
    }
}
