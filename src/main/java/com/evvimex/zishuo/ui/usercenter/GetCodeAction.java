/*
 * Action held by the get-code runner; call forwards to the activity's getSmsCode and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class GetCodeAction extends NamedAction {
    public final GetCodeClick owner;
    public GetCodeAction(GetCodeClick owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.activity.getSmsCode();
        return null;
    }
}
