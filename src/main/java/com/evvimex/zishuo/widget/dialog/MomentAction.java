/*
 * A named action that the moment listener runs. Calling it invokes moment on that listener's share
 * dialog and returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class MomentAction extends NamedAction {
    public final MomentClickListener owner;

    public MomentAction(MomentClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.share.moment();
        return null;
    }
}
