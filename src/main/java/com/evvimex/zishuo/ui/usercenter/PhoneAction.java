/*
 * Named action whose call runs loginByPhone on the ActLogin held by its PhoneClickListener and
 * then returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class PhoneAction extends NamedAction {

    public final PhoneClickListener listener;

    public PhoneAction(PhoneClickListener target, String name) {
        super(name);
        listener = target;
    }

    @Override
    public Object call() {
        listener.login.loginByPhone();
        return null;
    }
}
