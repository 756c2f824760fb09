/*
 * Action run by OpenVipClick's runner: call invokes openVip on the clicked dialog and returns
 * null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class OpenVipAction extends NamedAction {

  public final OpenVipClick click;

  public OpenVipAction(OpenVipClick click, String method) {
    super(method);
    this.click = click;
  }

  @Override
  public Object call() {
    click.dialog.openVip();
    return null;
  }
}
