/*
 * Wraps the recorder's deleteStyle call as a named action, handed to the delete-style click's
 * runner; call returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class DeleteStyleAction extends NamedAction {

  public final DeleteStyleClickListener owner;

  public DeleteStyleAction(DeleteStyleClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.deleteStyle();
    return null;
  }
}
