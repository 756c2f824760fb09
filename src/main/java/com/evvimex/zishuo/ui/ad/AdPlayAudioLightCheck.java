/*
 * Only target of an audio-play click runner. check forwards that runner to the dialog's
 * checkLightClick and returns the boolean result as is.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class AdPlayAudioLightCheck extends ActionTarget {

    public final AdPlayAudioClickListener listener;
    public final ActionRunner runner;

    public AdPlayAudioLightCheck(AdPlayAudioClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.dialog.checkLightClick(runner);
    }
}
