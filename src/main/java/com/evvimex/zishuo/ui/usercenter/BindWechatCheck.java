/*
 * Pre-run check for the bind-WeChat click. check returns the activity's checkLightClick result for
 * the same runner, so this check and its runner refer to each other.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Pre-check that lets the activity reject rapid repeated clicks.
 */
public class BindWechatCheck extends ActionTarget {

    public final BindWechatListener listener;

    public final ActionRunner runner;

    public BindWechatCheck(BindWechatListener listener, String defined, ActionRunner runner) {
        super(defined);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.activity.checkLightClick(runner);
    }
}
