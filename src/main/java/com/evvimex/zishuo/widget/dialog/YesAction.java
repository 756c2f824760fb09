/*
 * A named action that the region picker's confirm listener runs. Calling it invokes yes() on the
 * dialog held by that listener, and null is its return value.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class YesAction extends NamedAction {
    public final DialogRegionPicker_ViewBinding.YesClickListener owner;

    public YesAction(DialogRegionPicker_ViewBinding.YesClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.share.yes();
        return null;
    }
}
