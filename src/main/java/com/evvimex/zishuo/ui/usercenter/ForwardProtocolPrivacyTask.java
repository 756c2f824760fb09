/*
 * Named action that, when called, asks the page held by the privacy-link click listener to open
 * its privacy protocol, then returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ForwardProtocolPrivacyTask extends NamedAction {
  public final PagerCheckCurrPhone_ViewBinding.ProtocolPrivacyClick click;

  public ForwardProtocolPrivacyTask(PagerCheckCurrPhone_ViewBinding.ProtocolPrivacyClick click, String name) {
    super(name);
    this.click = click;
  }

  @Override
  public Object call() {
    click.phone.forwardProtocolPrivacy();
    return null;
  }
}
