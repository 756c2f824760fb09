/*
 * Action run by LookAdClick's runner: call invokes lookAd on the clicked dialog and returns null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class LookAdAction extends NamedAction {

  public final LookAdClick click;

  public LookAdAction(LookAdClick click, String method) {
    super(method);
    this.click = click;
  }

  @Override
  public Object call() {
    click.dialog.lookAd();
    return null;
  }
}
