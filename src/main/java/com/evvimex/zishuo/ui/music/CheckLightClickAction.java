/*
 * Check step for the music chooser's clear_search_text click. It returns the activity's
 * checkLightClick result for the runner this check was built with.
 */
package com.evvimex.zishuo.ui.music;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {

    public final ActionRunner runner;
    public final ClearSearchClickListener listener;

    public CheckLightClickAction(ClearSearchClickListener clearSearchClickListener, String name, ActionRunner runner) {
        super(name);
        this.runner = runner;
        this.listener = clearSearchClickListener;
    }

    @Override
    public boolean check() {
        return listener.music.checkLightClick(runner);
    }
}
