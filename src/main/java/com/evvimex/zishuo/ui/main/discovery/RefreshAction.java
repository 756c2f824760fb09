/*
 * Action run by the refresh click's ActionRunner. It calls refreshPage on the listener's pager and
 * returns null as its result.
 */
package com.evvimex.zishuo.ui.main.discovery;

import unnamed.NamedAction;

public class RefreshAction extends NamedAction {

    public final RefreshClickListener listener;

    public RefreshAction(RefreshClickListener listener, String actionName) {
        super(actionName);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.pager.refreshPage();
        return null;
    }
}
