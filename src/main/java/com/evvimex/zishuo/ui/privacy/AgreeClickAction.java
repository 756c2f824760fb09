/*
 * Action whose call runs the agree handler of the dialog held by its listener and always returns
 * null.
 */
package com.evvimex.zishuo.ui.privacy;

import unnamed.NamedAction;

public class AgreeClickAction extends NamedAction {

    public final AgreeClickListener listener;

    public AgreeClickAction(AgreeClickListener listener,
            String actName) {
        super(actName);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.clickAgree();
        return null;
    }
}
