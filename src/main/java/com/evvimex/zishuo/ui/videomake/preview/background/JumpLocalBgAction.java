/*
 * Action that calls the owning listener fragment's jumpLocalBg once the runner proceeds, and
 * always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import unnamed.NamedAction;

public class JumpLocalBgAction extends NamedAction {
  public final LocalBgClickListener owner;

  public JumpLocalBgAction(LocalBgClickListener owner, String $name) {
    super($name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.background.jumpLocalBg();
    return null;
  }
}
