/*
 * Named action for the text edit click; call() runs ActMain.jumpText2Audio through its listener
 * and always returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class Text2AudioAction extends NamedAction {
  public final Text2AudioClickListener listener;

  public Text2AudioAction(Text2AudioClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.jumpText2Audio();
    return null;
  }
}
