package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * The check for a play click. It passes whatever checkLightClick reports for this runner.
 */
public class PlayLightCheck extends ActionTarget {

    public final PlayClickListener owner;
    public final ActionRunner runner;

    public PlayLightCheck(PlayClickListener owner, String name, ActionRunner runner) {
        super(name);
        this.owner = owner;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return owner.edit.checkLightClick(runner);
    }

}
