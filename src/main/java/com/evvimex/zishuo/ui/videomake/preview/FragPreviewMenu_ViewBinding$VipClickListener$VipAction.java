/*
 * Named action for the VIP click listener, whose call() reaches the menu through that listener and
 * runs useVip.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$VipClickListener$VipAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$VipClickListener outer;

    public FragPreviewMenu_ViewBinding$VipClickListener$VipAction(FragPreviewMenu_ViewBinding$VipClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.useVip();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
