/*
 * Action whose call opens the clip dialog on the listener's holder and always returns null as its
 * result.
 */
package com.evvimex.zishuo.ui.music;

import unnamed.NamedAction;

public class ClipDialogAction extends NamedAction {

    public final ClipDialogClickListener listener;
    public ClipDialogAction(ClipDialogClickListener listener, String qualifier) {
        super(qualifier);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.holder.showClipDialog();
        return null;
    }
}
