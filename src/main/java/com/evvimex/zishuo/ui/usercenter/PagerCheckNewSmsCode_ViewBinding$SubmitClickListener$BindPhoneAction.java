/*
 * Wraps a tap on the submit button as a named action. call runs the page's bindPhone and returns
 * null, because no result is produced.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$BindPhoneAction extends NamedAction {
    public final PagerCheckNewSmsCode_ViewBinding$SubmitClickListener listener;

    public PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$BindPhoneAction(PagerCheckNewSmsCode_ViewBinding$SubmitClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        this.listener.target.bindPhone();
        return null;
    }
}
