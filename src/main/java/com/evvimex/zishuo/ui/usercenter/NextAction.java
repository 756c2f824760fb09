/*
 * Action run for a submit click; call() forwards to next() on the page its listener holds.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class NextAction extends NamedAction {

  public final NextClickListener listener;

  public NextAction(NextClickListener l, String name) {
    super(name);
    listener = l;
  }

  @Override
  public Object call() {
    listener.phone.next();
    return null;
  }
}
