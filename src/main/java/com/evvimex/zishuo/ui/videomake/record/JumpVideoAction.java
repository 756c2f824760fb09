/*
 * Wraps the recorder's jumpVideoAside call as a named action, handed to the jump-video click's
 * runner; call returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class JumpVideoAction extends NamedAction {

  public final JumpVideoClickListener owner;

  public JumpVideoAction(JumpVideoClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.jumpVideoAside();
    return null;
  }
}
