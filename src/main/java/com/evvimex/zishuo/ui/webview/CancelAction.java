/*
 * Wraps DialogFilePicker.cancelDialog as a NamedAction with the caller's tag, so
 * CancelClickListener can run it through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class CancelAction extends NamedAction {

    public final CancelClickListener outer;

    public CancelAction(CancelClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.picker.cancelDialog();
        return null;
    }
}
