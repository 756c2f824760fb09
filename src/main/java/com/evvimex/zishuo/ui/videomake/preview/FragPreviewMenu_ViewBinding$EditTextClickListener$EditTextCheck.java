/*
 * Gate for the edit-text click: check() passes the runner it was built with to the menu's
 * checkLightClick and returns that answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Check the trigger qualification.
 */
public class FragPreviewMenu_ViewBinding$EditTextClickListener$EditTextCheck extends ActionTarget {

    /**
     * Runner handed in by the listener, which builds it before this check.
     */
    public final ActionRunner runner;
    public final FragPreviewMenu_ViewBinding$EditTextClickListener outer;

    public FragPreviewMenu_ViewBinding$EditTextClickListener$EditTextCheck(FragPreviewMenu_ViewBinding$EditTextClickListener listener, String name, ActionRunner runner) {
        super(name);
        this.outer = listener;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return outer.menu.checkLightClick(runner);
    }
}
