/*
 * Supplies the one check for the submit button's runner. check passes this click's runner to the
 * page's checkLightClick and returns that boolean as its own result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$CheckLightClickAction extends ActionTarget {
    public final PagerCheckNewSmsCode_ViewBinding$SubmitClickListener listener;
    /**
     * This is stored at construction because check takes no arguments but must pass the page the
     * runner for the same click.
     */
    public final ActionRunner runner;

    public PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$CheckLightClickAction(PagerCheckNewSmsCode_ViewBinding$SubmitClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.listener.target.checkLightClick(this.runner);
    }
}
