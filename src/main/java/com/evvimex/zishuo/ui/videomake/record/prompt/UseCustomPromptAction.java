/*
 * Action run by the custom-prompt click's ActionRunner; call invokes ActPromptLib.useCustomPrompt
 * through the listener and returns null.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.NamedAction;

public class UseCustomPromptAction extends NamedAction {

    public final UseCustomPromptClickListener listener;

    public UseCustomPromptAction(UseCustomPromptClickListener listener, String from) {
        super(from);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.lib.useCustomPrompt();
        return null;
    }
}
