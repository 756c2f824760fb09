/*
 * The only check step of the close button's ActionRunner: check() returns the dialog's
 * checkLightClick verdict for that runner, reached through the close listener.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionTarget;
import unnamed.ActionRunner;

public class CloseLightClickAction extends ActionTarget {
  public final TvCloseClickListener outer;
  public final ActionRunner checker;

  public CloseLightClickAction(TvCloseClickListener outer, String name, ActionRunner checker) {
    super(name);
    this.outer = outer;
    this.checker = checker;
  }

  @Override
  public boolean check() {
    return outer.dialog.checkLightClick(checker);
  }
}
