/*
 * Named action whose call makes the submit listener's page request an SMS code, returning null
 * because there is no result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class GetSmsCodeTask extends NamedAction {
  public final PagerCheckCurrPhone_ViewBinding.SubmitClick click;

  public GetSmsCodeTask(PagerCheckCurrPhone_ViewBinding.SubmitClick click, String name) {
    super(name);
    this.click = click;
  }

  @Override
  public Object call() {
    click.phone.getSmsCode();
    return null;
  }
}
