/*
 * Named action for the style click listener, whose call() reaches the menu through that listener
 * and runs showStyleFragment.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$StyleClickListener$StyleAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$StyleClickListener outer;

    public FragPreviewMenu_ViewBinding$StyleClickListener$StyleAction(FragPreviewMenu_ViewBinding$StyleClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.showStyleFragment();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
