/*
 * Check used by the confirm click: check returns the holder's checkLightClick verdict for the
 * runner given at construction, so that runner must exist before this object.
 */
package com.evvimex.zishuo.ui.music;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class JumpPreviewCheck extends ActionTarget {

    public final JumpPreviewClickListener listener;
    public final ActionRunner runner;

    public JumpPreviewCheck(JumpPreviewClickListener listener, String qualifier, ActionRunner runner) {
        super(qualifier);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.holder.checkLightClick(runner);
    }
}
