/*
 * Wraps a tap on the privacy link as a named action. When call runs, it opens the privacy page on
 * the listener's target and then returns null, because the action yields no result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyAction extends NamedAction {
    public final PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener listener;

    public PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyAction(PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        this.listener.target.forwardProtocolPrivacy();
        return null;
    }
}
