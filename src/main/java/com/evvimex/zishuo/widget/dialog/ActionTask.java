/*
 * Named action that ActionClickListener gives to its ActionRunner; calling it runs the dialog's
 * action method and returns null, since that method has no result.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class ActionTask extends NamedAction {
    public final ActionClickListener clickListener;

    public ActionTask(ActionClickListener clickListener, String name) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public Object call() {
        clickListener.dialog.action();
        return null;
    }
}
