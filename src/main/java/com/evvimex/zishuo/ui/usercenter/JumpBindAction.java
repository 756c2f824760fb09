/*
 * Wraps ActBindInfo.jumpBind as the named action that an ActionRunner executes; call returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action that calls {@link ActBindInfo#jumpBind()}.
 */
public class JumpBindAction extends NamedAction {

    public final JumpBindListener listener;

    public JumpBindAction(JumpBindListener listener, String defined) {
        super(defined);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.activity.jumpBind();
        return null;
    }
}
