/*
 * Wraps a call to the activity's jumpCdKey as a named action; the cd-key click listener builds one
 * per click and hands it to an ActionRunner, and call always returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ActVipCenter_ViewBinding$CdKeyClickListener$CdKeyAction extends NamedAction {
    public final ActVipCenter_ViewBinding$CdKeyClickListener outer;

    public ActVipCenter_ViewBinding$CdKeyClickListener$CdKeyAction(final ActVipCenter_ViewBinding$CdKeyClickListener outer, String methodName) {
        super(methodName);
        this.outer = outer;
    }

    @Override
    public java.lang.Object call() {
        outer.center.jumpCdKey();
        return null;
    }
}
