/*
 * A named action that calls bindPhone on the activity held by its SubmitClickListener and returns
 * null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class BindPhoneAction extends NamedAction {
  public final SubmitClickListener listener;

  public BindPhoneAction(SubmitClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    ActBindPhone phone = this.listener.phone;
    phone.bindPhone();
    return null;
  }
}
