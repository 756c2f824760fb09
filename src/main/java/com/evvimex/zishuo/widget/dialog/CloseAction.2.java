package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

/**
 * The action the runner executes for a close tap. It calls close() and returns null.
 */
public class CloseAction extends NamedAction {
    public final CloseClickListener owner;

    public CloseAction(CloseClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object execute() {
        this.owner.share.close();
        return null;
    }
}
