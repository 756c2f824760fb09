/*
 * Named action for the background click listener, whose call() reaches the menu through that
 * listener and runs showBackgroundFragment.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$BackgroundClickListener$BackgroundAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$BackgroundClickListener outer;

    public FragPreviewMenu_ViewBinding$BackgroundClickListener$BackgroundAction(FragPreviewMenu_ViewBinding$BackgroundClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.showBackgroundFragment();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
