/*
 * Wraps a call to the activity's protocolUser as a named action. The user-protocol click listener
 * builds one for every tap and gives it to an ActionRunner, and call returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ActVipCenter_ViewBinding$ProtocolUserClickListener$ProtocolUserAction extends NamedAction {
    public final ActVipCenter_ViewBinding$ProtocolUserClickListener outer;

    public ActVipCenter_ViewBinding$ProtocolUserClickListener$ProtocolUserAction(final ActVipCenter_ViewBinding$ProtocolUserClickListener outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    public java.lang.Object call() {
        outer.center.protocolUser();
        return null;
    }
}
