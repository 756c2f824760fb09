/*
 * Wraps the recorder's choosePrompt call as a named action, handed to the prompt click's runner;
 * call returns null.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.NamedAction;

public class ChoosePromptAction extends NamedAction {

  public final PromptClickListener owner;

  public ChoosePromptAction(PromptClickListener owner,String name) {
    super(name);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.recorder.choosePrompt();
    return null;
  }
}
