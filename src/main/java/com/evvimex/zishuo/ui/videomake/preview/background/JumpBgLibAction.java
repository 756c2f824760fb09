/*
 * Action that calls the owning listener fragment's jumpBgLib once the runner proceeds, and always
 * returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import unnamed.NamedAction;

public class JumpBgLibAction extends NamedAction {
  public final BgLibClickListener owner;

  public JumpBgLibAction(BgLibClickListener owner, String $name) {
    super($name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.background.jumpBgLib();
    return null;
  }
}
