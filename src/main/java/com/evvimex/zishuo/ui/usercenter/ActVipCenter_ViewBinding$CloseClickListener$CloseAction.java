/*
 * Wraps a call to the activity's close as a named action; the close click listener creates one per
 * tap and gives it to an ActionRunner, and call returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ActVipCenter_ViewBinding$CloseClickListener$CloseAction extends NamedAction {
    public final ActVipCenter_ViewBinding$CloseClickListener outer;

    public ActVipCenter_ViewBinding$CloseClickListener$CloseAction(final ActVipCenter_ViewBinding$CloseClickListener outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    public java.lang.Object call() {
        outer.center.close();
        return null;
    }
}
