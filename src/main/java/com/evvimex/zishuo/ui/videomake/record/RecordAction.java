/*
 * Wraps the recorder's record call as a named action, handed to the record click's runner; call
 * returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class RecordAction extends NamedAction {

  public final RecordClickListener owner;

  public RecordAction(RecordClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.record();
    return null;
  }
}
