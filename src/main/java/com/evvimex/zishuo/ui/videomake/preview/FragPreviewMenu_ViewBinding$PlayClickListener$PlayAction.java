/*
 * Named action for the play click listener, whose call() reaches the menu through that listener
 * and runs switchPlay.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$PlayClickListener$PlayAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$PlayClickListener outer;

    public FragPreviewMenu_ViewBinding$PlayClickListener$PlayAction(FragPreviewMenu_ViewBinding$PlayClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.switchPlay();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
