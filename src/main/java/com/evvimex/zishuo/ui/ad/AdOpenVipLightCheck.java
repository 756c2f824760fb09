/*
 * Single target of an open-VIP click runner. check returns whatever the dialog's checkLightClick
 * answers for that same runner.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class AdOpenVipLightCheck extends ActionTarget {

    public final AdOpenVipClickListener listener;
    public final ActionRunner runner;

    public AdOpenVipLightCheck(AdOpenVipClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.dialog.checkLightClick(runner);
    }
}
