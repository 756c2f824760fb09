/*
 * Named action for the music click listener, whose call() reaches the menu through that listener
 * and runs showMusicFragment.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$MusicClickListener$MusicAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$MusicClickListener outer;

    public FragPreviewMenu_ViewBinding$MusicClickListener$MusicAction(FragPreviewMenu_ViewBinding$MusicClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.showMusicFragment();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
