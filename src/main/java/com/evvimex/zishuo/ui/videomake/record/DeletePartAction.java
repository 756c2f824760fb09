package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

/**
 * Runner action that calls deletePart() on the listener's fragment. It always returns null.
 */
public class DeletePartAction extends NamedAction {

  public final DeletePartClickListener owner;

  public DeletePartAction(DeletePartClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.deletePart();
    return null;
  }
}
