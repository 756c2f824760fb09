/*
 * Action held by the submit runner; call forwards to the activity's loginBySmsCode and returns
 * null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class SubmitAction extends NamedAction {
    public final SubmitClick owner;
    public SubmitAction(SubmitClick owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.activity.loginBySmsCode();
        return null;
    }
}
