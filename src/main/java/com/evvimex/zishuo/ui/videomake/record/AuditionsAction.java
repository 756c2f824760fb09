package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

/**
 * Runner action that calls auditions() on the listener's fragment. It always returns null.
 */
public class AuditionsAction extends NamedAction {

  public final AuditionsClickListener owner;

  public AuditionsAction(AuditionsClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.auditions();
    return null;
  }
}
