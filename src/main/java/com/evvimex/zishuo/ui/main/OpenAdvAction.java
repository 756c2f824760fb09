/*
 * Named action whose call() asks the listener's fragment to open the floating ad's link, then
 * returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class OpenAdvAction extends NamedAction {

  public final OpenAdvListener listener;

  public OpenAdvAction(OpenAdvListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.recommend.openAdv();
    return null;
  }
}
