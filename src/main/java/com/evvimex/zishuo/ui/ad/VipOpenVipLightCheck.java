/*
 * Sole target of an open-VIP click runner in DialogSoundVip. check returns the dialog's
 * checkLightClick verdict for that runner.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class VipOpenVipLightCheck extends ActionTarget {

    public final VipOpenVipClickListener listener;
    public final ActionRunner runner;

    public VipOpenVipLightCheck(VipOpenVipClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.dialog.checkLightClick(runner);
    }
}
