/*
 * Pre-action check for the custom-prompt click: check passes the ActionRunner that
 * UseCustomPromptClickListener built to ActPromptLib.checkLightClick and returns its answer.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LibCheckLightClickAction extends ActionTarget {

    public final UseCustomPromptClickListener listener;
    public final ActionRunner runner;

    public LibCheckLightClickAction(UseCustomPromptClickListener listener, String from, ActionRunner runner) {
        super(from);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.lib.checkLightClick(runner);
    }
}
