/*
 * Named action that a click runner calls to run the activity's clearSearchText, which opens music
 * search; call returns null because there is no result.
 */
package com.evvimex.zishuo.ui.music;

import unnamed.NamedAction;

public class ClearSearchAction extends NamedAction {

    public final ClearSearchClickListener listener;

    public ClearSearchAction(ClearSearchClickListener clearSearchClickListener, String name) {
        super(name);
        this.listener = clearSearchClickListener;
    }

    @Override
    public Object call() {
        listener.music.clearSearchText();
        return null;
    }
}
