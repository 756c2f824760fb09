/*
 * Action whose call runs the dialog's disagree handler through its listener and always returns
 * null.
 */
package com.evvimex.zishuo.ui.privacy;

import unnamed.NamedAction;

public class NoAgreeClickAction extends NamedAction {

    public final NoAgreeClickListener listener;

    public NoAgreeClickAction(NoAgreeClickListener listener,
            String actName) {
        super(actName);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.clickNoAgree();
        return null;
    }
}
