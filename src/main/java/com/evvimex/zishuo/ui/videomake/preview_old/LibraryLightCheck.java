/*
 * A check step for library clicks: check() asks the editor's checkLightClick, passing the runner
 * this step was built with, and returns that answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LibraryLightCheck extends ActionTarget {

    public final LibraryClickListener owner;
    public final ActionRunner runner;

    public LibraryLightCheck(LibraryClickListener owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return owner.edit.checkLightClick(runner);
    }

}
