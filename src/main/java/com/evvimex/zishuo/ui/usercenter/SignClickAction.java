/*
 * A named action whose call runs ActPersonInfo.changeSign and returns null. SignClickListener
 * gives it to an ActionRunner as the step to perform.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class SignClickAction extends NamedAction {

  public final SignClickListener listener;

  public SignClickAction(SignClickListener listener, String tag) {
    super(tag);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.info.changeSign();
    return null;
  }
}
