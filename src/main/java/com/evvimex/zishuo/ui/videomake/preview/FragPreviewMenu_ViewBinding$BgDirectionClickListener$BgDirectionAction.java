/*
 * Named action for the background-direction click listener, whose call() reaches the menu through
 * that listener and runs switchVideoBgDirection.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$BgDirectionClickListener$BgDirectionAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$BgDirectionClickListener outer;

    public FragPreviewMenu_ViewBinding$BgDirectionClickListener$BgDirectionAction(FragPreviewMenu_ViewBinding$BgDirectionClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.switchVideoBgDirection();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
