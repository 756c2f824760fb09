/*
 * A check step for local-import clicks: check() returns the editor's checkLightClick answer for
 * the runner this step was built with.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LocalLightCheck extends ActionTarget {

    public final LocalClickListener owner;
    public final ActionRunner runner;

    public LocalLightCheck(LocalClickListener owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return owner.edit.checkLightClick(runner);
    }

}
