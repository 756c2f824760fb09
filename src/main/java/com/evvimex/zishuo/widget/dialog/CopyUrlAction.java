/*
 * A named action that the copy-link listener runs. Calling it invokes copyUrl on that listener's
 * share dialog and returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class CopyUrlAction extends NamedAction {
    public final CopyUrlClickListener owner;

    public CopyUrlAction(CopyUrlClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.share.copyUrl();
        return null;
    }
}
