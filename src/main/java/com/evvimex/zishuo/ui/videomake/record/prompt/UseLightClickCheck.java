/*
 * Gates the use action by asking the listener's row holder, through checkLightClick with this
 * runner, whether the click may proceed.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class UseLightClickCheck extends ActionTarget {
    public UseLightClickCheck(final UseClickListener outer, final String name, final ActionRunner runner) {
        super(name);
        this.outer = outer;
        this.runner = runner;
    }

    @Override
    public boolean check() {
        return outer.holder.checkLightClick(runner);
    }

    public final UseClickListener outer;

    public final ActionRunner runner;
}
