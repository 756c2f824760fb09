/*
 * A named action that calls use on the listener's row holder and returns null.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.NamedAction;

public class UseAction extends NamedAction {
    public UseAction(final UseClickListener outer, final String name) {
        super(name);
        this.outer = outer;
    }

    @Override
    public Object call() {
        outer.holder.use();
        return null;
    }

    public final UseClickListener outer;
}
