/*
 * A named action whose call clears the search field of the screen held by its listener and returns
 * null.
 */
package com.evvimex.zishuo.ui.music.search;

import unnamed.NamedAction;

public class ActSearchMusic_ViewBinding$ClearInputClickListener$ClearInputAction extends NamedAction {
  public final ActSearchMusic_ViewBinding$ClearInputClickListener listener;
  public ActSearchMusic_ViewBinding$ClearInputClickListener$ClearInputAction(ActSearchMusic_ViewBinding$ClearInputClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.music.clearSearchInput();
    return null;
  }
}
