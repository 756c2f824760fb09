/*
 * Named action for the sticker click listener, whose call() reaches the menu through that listener
 * and runs jumpStickerPager.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$StickerClickListener$StickerAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$StickerClickListener outer;

    public FragPreviewMenu_ViewBinding$StickerClickListener$StickerAction(FragPreviewMenu_ViewBinding$StickerClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.jumpStickerPager();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
