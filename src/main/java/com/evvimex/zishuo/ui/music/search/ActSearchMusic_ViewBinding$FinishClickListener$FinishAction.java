/*
 * A named action whose call closes the search screen through finishAct on the listener's screen
 * and returns null.
 */
package com.evvimex.zishuo.ui.music.search;

import unnamed.NamedAction;

public class ActSearchMusic_ViewBinding$FinishClickListener$FinishAction extends NamedAction {
  public final ActSearchMusic_ViewBinding$FinishClickListener listener;
  public ActSearchMusic_ViewBinding$FinishClickListener$FinishAction(ActSearchMusic_ViewBinding$FinishClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.music.finishAct();
    return null;
  }
}
