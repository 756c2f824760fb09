/*
 * Only target of a look-ad click runner. check passes that same runner to the dialog's
 * checkLightClick and returns its answer unchanged.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class AdLookAdLightCheck extends ActionTarget {

    public final AdLookAdClickListener listener;
    public final ActionRunner runner;

    public AdLookAdLightCheck(AdLookAdClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.dialog.checkLightClick(runner);
    }
}
