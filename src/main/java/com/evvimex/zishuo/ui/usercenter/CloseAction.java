/*
 * Named action whose call runs close on the ActLogin held by its CloseClickListener and then
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class CloseAction extends NamedAction {

    public final CloseClickListener listener;

    public CloseAction(CloseClickListener target, String name) {
        super(name);
        listener = target;
    }

    @Override
    public Object call() {
        listener.login.close();
        return null;
    }
}
