/*
 * Named action for the voice click listener, whose call() reaches the menu through that listener
 * and runs showVoiceFragment.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

/**
 * Runs the bound method.
 */
public class FragPreviewMenu_ViewBinding$VoiceClickListener$VoiceAction extends NamedAction {

    public final FragPreviewMenu_ViewBinding$VoiceClickListener outer;

    public FragPreviewMenu_ViewBinding$VoiceClickListener$VoiceAction(FragPreviewMenu_ViewBinding$VoiceClickListener listener, String name) {
        super(name);
        this.outer = listener;
    }

    @Override
    public Object call() {
        outer.menu.showVoiceFragment();
        // The bound method returns nothing, so null is the action's result.
        return null;
    }
}
