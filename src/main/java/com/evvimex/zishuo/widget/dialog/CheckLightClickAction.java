/*
 * A named check step for the set button's ActionRunner: check() returns the new-version dialog's
 * checkLightClick verdict for that shared runner, reached through the listener.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionTarget;
import unnamed.ActionRunner;

public class CheckLightClickAction extends ActionTarget {
  public final TvSetClickListener outer;
  public final ActionRunner checker;

  public CheckLightClickAction(TvSetClickListener outer, String name, ActionRunner checker) {
    super(name);
    this.outer = outer;
    this.checker = checker;
  }

  @Override
  public boolean check() {
    return outer.dialog.checkLightClick(checker);
  }
}
