/*
 * A named action that the region picker's cancel listener runs. Calling it invokes no() on that
 * dialog, which cancels it if allowed, then returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class NoAction extends NamedAction {
    public final DialogRegionPicker_ViewBinding.NoClickListener owner;

    public NoAction(DialogRegionPicker_ViewBinding.NoClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.share.no();
        return null;
    }
}
