/*
 * Wraps a call to the activity's protocolPrivacy as a named action. The privacy-text click
 * listener creates a fresh one for every tap and passes it to an ActionRunner, and call always
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ActVipCenter_ViewBinding$ProtocolPrivacyClickListener$ProtocolPrivacyAction extends NamedAction {
    public final ActVipCenter_ViewBinding$ProtocolPrivacyClickListener outer;

    public ActVipCenter_ViewBinding$ProtocolPrivacyClickListener$ProtocolPrivacyAction(final ActVipCenter_ViewBinding$ProtocolPrivacyClickListener outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    public java.lang.Object call() {
        outer.center.protocolPrivacy();
        return null;
    }
}
