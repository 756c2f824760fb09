/*
 * A named action whose call runs ActPersonInfo.changeNicky and returns null. NickyClickListener
 * gives it to an ActionRunner as the step to perform.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class NickyClickAction extends NamedAction {

  public final NickyClickListener listener;

  public NickyClickAction(NickyClickListener listener, String tag) {
    super(tag);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.info.changeNicky();
    return null;
  }
}
