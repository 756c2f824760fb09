/*
 * Check step for a play/pause click: it passes the click's runner to the player fragment's
 * checkLightClick and returns that boolean as the check result.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {

  public final ToggleClickListener outer;
  public final ActionRunner runner;

  public CheckLightClickAction(ToggleClickListener outer, String name, ActionRunner runner) {
    super(name);
    this.outer = outer;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return outer.player.checkLightClick(runner);
  }
}
