/*
 * A named check step for the set button's ActionRunner: check() returns the dialog's checkNetwork
 * verdict for the shared runner, and it sits second, after the light-click check.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionTarget;
import unnamed.ActionRunner;

public class CheckNetworkAction extends ActionTarget {
  public final TvSetClickListener outer;
  public final ActionRunner checker;

  public CheckNetworkAction(TvSetClickListener outer, String name, ActionRunner checker) {
    super(name);
    this.outer = outer;
    this.checker = checker;
  }

  @Override
  public boolean check() {
    return outer.dialog.checkNetwork(checker);
  }
}
