/*
 * Supplies the one check that the user agreement link's runner holds. check passes the runner for
 * this click to the page's checkLightClick and returns the page's answer as is.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserCheckAction extends ActionTarget {
    public final PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener listener;
    /**
     * This is stored at construction because check has no parameters yet must give the page the
     * runner of the same click.
     */
    public final ActionRunner runner;

    public PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserCheckAction(PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.listener.target.checkLightClick(this.runner);
    }
}
