package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action for the privacy policy click. It calls forwardProtocolPrivacy on the page and returns
 * null.
 */
public class ProtocolPrivacyAction extends NamedAction {
    public ProtocolPrivacyAction(ProtocolPrivacyClickListener owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.page.forwardProtocolPrivacy();
        return null;
    }

    public final ProtocolPrivacyClickListener owner;
}
