/*
 * Wraps a tap on the user agreement link as a named action. When call runs, it opens the agreement
 * on the listener's target and then returns null, because the action has no result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserAction extends NamedAction {
    public final PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener listener;

    public PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserAction(PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        this.listener.target.forwardProtocolUser();
        return null;
    }
}
