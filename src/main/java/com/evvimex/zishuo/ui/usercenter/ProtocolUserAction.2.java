package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * The action the runner invokes. It calls ActLogin.protocolUser and returns no value.
 */
public class ProtocolUserAction extends NamedAction {

    public final ProtocolUserClickListener listener;

    public ProtocolUserAction(ProtocolUserClickListener target, String simple) {
        super(simple);
        listener = target;
    }

    @Override
    public Object call() {
        listener.login.protocolUser();
        return null;
    }
}
