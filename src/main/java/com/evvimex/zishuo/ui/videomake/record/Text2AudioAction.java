/*
 * Wraps the recorder's text2Audio call as a named action, handed to the text2Audio click's runner;
 * call returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class Text2AudioAction extends NamedAction {

  public final Text2AudioClickListener owner;

  public Text2AudioAction(Text2AudioClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.text2Audio();
    return null;
  }
}
