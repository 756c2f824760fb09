/*
 * Pre-action check for the use-prompt click: check passes the ActionRunner that
 * UsePromptClickListener built to ActPromptPreview.checkLightClick and returns its answer.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PreviewCheckLightClickAction extends ActionTarget {

    public final UsePromptClickListener listener;
    public final ActionRunner runner;

    public PreviewCheckLightClickAction(UsePromptClickListener listener, String from, ActionRunner runner) {
        super(from);
        this.listener = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return listener.preview.checkLightClick(runner);
    }
}
