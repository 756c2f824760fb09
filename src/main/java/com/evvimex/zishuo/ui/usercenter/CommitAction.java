/*
 * Wraps ActAccountDisable.commit as the named action run by an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action that calls {@link ActAccountDisable#commit()}.
 */
public class CommitAction extends NamedAction {

    public final CommitListener listener;

    public CommitAction(CommitListener listener, String defined) {
        super(defined);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.activity.commit();
        return null;
    }
}
