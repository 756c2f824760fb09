package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action for the user agreement click. It calls forwardProtocolUser on the page and returns null.
 */
public class ProtocolUserAction extends NamedAction {
    public ProtocolUserAction(ProtocolUserClickListener owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.page.forwardProtocolUser();
        return null;
    }

    public final ProtocolUserClickListener owner;
}
