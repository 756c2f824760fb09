package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

/**
 * The action the runner executes for a no tap. It calls no().
 */
public class NoAction extends NamedAction {
    public final NoClickListener owner;

    public NoAction(NoClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object execute() {
        this.owner.share.no();
        return null;
    }
}
