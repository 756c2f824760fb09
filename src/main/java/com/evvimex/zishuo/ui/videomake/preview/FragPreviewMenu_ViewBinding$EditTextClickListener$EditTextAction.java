/*
 * Named action for the edit-text click listener, whose call() reaches the menu through that
 * listener and runs jumpEditTextPager.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$EditTextClickListener$EditTextAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$EditTextClickListener outer;

    public FragPreviewMenu_ViewBinding$EditTextClickListener$EditTextAction(FragPreviewMenu_ViewBinding$EditTextClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.jumpEditTextPager();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
