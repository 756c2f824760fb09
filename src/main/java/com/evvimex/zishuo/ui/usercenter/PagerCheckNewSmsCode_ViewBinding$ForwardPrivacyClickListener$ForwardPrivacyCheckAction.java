/*
 * Supplies the one check that the privacy link's runner holds. check hands the runner for this
 * click to the page's checkLightClick and returns the page's answer unchanged.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyCheckAction extends ActionTarget {
    public final PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener listener;
    /**
     * This is kept from construction because check takes no parameters but needs the runner built
     * for the same click.
     */
    public final ActionRunner runner;

    public PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyCheckAction(PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return this.listener.target.checkLightClick(this.runner);
    }
}
