package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

/**
 * The action the runner executes for a yes tap. It calls yes().
 */
public class YesAction extends NamedAction {
    public final YesClickListener owner;

    public YesAction(YesClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object execute() {
        this.owner.share.yes();
        return null;
    }
}
