/*
 * Wraps DialogDatePicker.yes as a NamedAction with the caller's tag, for YesClickListener to run
 * through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class YesAction extends NamedAction {

    public final YesClickListener outer;

    public YesAction(YesClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.picker.yes();
        return null;
    }
}
