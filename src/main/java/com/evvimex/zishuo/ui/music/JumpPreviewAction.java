/*
 * Action whose call makes the listener's holder run jumpPreview and always returns null as its
 * result.
 */
package com.evvimex.zishuo.ui.music;

import unnamed.NamedAction;

public class JumpPreviewAction extends NamedAction {

    public final JumpPreviewClickListener listener;
    public JumpPreviewAction(JumpPreviewClickListener listener, String qualifier) {
        super(qualifier);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.holder.jumpPreview();
        return null;
    }
}
