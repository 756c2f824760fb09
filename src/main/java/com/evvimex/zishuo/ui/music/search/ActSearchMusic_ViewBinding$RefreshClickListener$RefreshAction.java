/*
 * A named action whose call reruns the current search through refresh on the listener's screen and
 * returns null.
 */
package com.evvimex.zishuo.ui.music.search;

import unnamed.NamedAction;

public class ActSearchMusic_ViewBinding$RefreshClickListener$RefreshAction extends NamedAction {
  public final ActSearchMusic_ViewBinding$RefreshClickListener listener;
  public ActSearchMusic_ViewBinding$RefreshClickListener$RefreshAction(ActSearchMusic_ViewBinding$RefreshClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.music.refresh();
    return null;
  }
}
