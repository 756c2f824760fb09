/*
 * A named action that calls refresh on the fragment held by its listener and returns null.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.NamedAction;

public class RefreshAction extends NamedAction {
    public RefreshAction(final RefreshClickListener outer, final String name) {
        super(name);
        this.outer = outer;
    }

    @Override
    public Object call() {
        outer.target.refresh();
        return null;
    }

    public final RefreshClickListener outer;
}
