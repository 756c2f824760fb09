/*
 * Action held by the user-protocol runner; call forwards to the activity's protocolUser and
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ProtocolUserAction extends NamedAction {
    public final ProtocolUserClick owner;
    public ProtocolUserAction(ProtocolUserClick owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.activity.protocolUser();
        return null;
    }
}
