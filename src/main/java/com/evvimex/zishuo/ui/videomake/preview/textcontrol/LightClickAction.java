/*
 * An ActionTarget whose check defers to FragTextControl.checkLightClick, passing the runner built
 * for the current click.
 */
package com.evvimex.zishuo.ui.videomake.preview.textcontrol;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LightClickAction extends ActionTarget {
  public final MoreAnimClickListener outer;

  public LightClickAction(MoreAnimClickListener outer, String name, ActionRunner runner) {
    super(name);
    this.outer = outer;
    this.runner = runner;
  }

  public final ActionRunner runner;

  @Override
  public boolean check() {
    return outer.control.checkLightClick(runner);
  }
}
