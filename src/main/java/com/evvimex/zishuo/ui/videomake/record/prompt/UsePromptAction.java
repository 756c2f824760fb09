/*
 * Action run by the use-prompt click's ActionRunner; call invokes ActPromptPreview.use through the
 * listener and returns null.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.NamedAction;

public class UsePromptAction extends NamedAction {

    public final UsePromptClickListener listener;

    public UsePromptAction(UsePromptClickListener listener, String from) {
        super(from);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.preview.use();
        return null;
    }
}
