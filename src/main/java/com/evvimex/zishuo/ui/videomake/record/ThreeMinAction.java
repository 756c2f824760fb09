/*
 * Wraps the recorder's threeMinDuration call as a named action, handed to the ThreeMin click's
 * runner; call returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class ThreeMinAction extends NamedAction {

  public final ThreeMinClickListener owner;

  public ThreeMinAction(ThreeMinClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.threeMinDuration();
    return null;
  }
}
