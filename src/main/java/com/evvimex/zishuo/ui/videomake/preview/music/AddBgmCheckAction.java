/*
 * A pre-click check for the add-or-change music button: check() passes the runner it was built
 * with to the fragment's checkLightClick and returns that answer.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class AddBgmCheckAction extends ActionTarget {
  public final AddOrChangeBgmClickListener owner;

  public final ActionRunner runner;

  public AddBgmCheckAction(AddOrChangeBgmClickListener owner, String actionName,
      ActionRunner runner) {
    super(actionName);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.music.checkLightClick(runner);
  }
}
