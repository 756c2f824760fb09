/*
 * A named action that requests an SMS code by calling getSmsCode on the activity held by its
 * TvGetCodeClickListener, then returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class GetSmsCodeAction extends NamedAction {
  public final TvGetCodeClickListener listener;

  public GetSmsCodeAction(TvGetCodeClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    ActBindPhone phone = this.listener.phone;
    phone.getSmsCode();
    return null;
  }
}
