package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.NamedAction;

/**
 * The action run for a play click. It calls onPlayClick on the page and returns no value.
 */
public class PlayClickAction extends NamedAction {

    public final PlayClickListener owner;

    public PlayClickAction(PlayClickListener owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.edit.onPlayClick();
        return null;
    }

}
