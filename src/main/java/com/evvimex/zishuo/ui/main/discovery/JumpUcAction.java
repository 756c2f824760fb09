/*
 * Wraps the holder's jumpUc as the named action a click runner calls; call returns null because
 * there is no result.
 */
package com.evvimex.zishuo.ui.main.discovery;

import unnamed.NamedAction;

public class JumpUcAction extends NamedAction {

    public final JumpUcClickListener clickListener;

    public JumpUcAction(JumpUcClickListener clickListener, String name) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public Object call() {
        clickListener.holder.jumpUc();
        return null;
    }
}
