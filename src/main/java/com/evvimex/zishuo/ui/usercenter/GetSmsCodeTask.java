package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action run by the submit runner. It calls getSmsCode on the host and yields null.
 */
public class GetSmsCodeTask extends NamedAction {
  public final SubmitClick click;

  public GetSmsCodeTask(SubmitClick click, String name) {
    super(name);
    this.click = click;
  }

  @Override
  public Object run() {
    click.phone.getSmsCode();
    return null;
  }
}
