/*
 * Wraps DialogDatePicker.no as a NamedAction with the caller's tag, for NoClickListener to run
 * through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class NoAction extends NamedAction {

    public final NoClickListener outer;

    public NoAction(NoClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.picker.no();
        return null;
    }
}
