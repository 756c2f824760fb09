/*
 * Serves as the submit listener's action: call runs next on the owning listener's page and returns
 * null, since there is no result to pass on.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class SubmitNextAction extends NamedAction {
    public SubmitNextAction(PagerCheckCurrSmsCode_ViewBinding.SubmitClickListener owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.page.next();
        return null;
    }

    public final PagerCheckCurrSmsCode_ViewBinding.SubmitClickListener owner;
}
