package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action run by the privacy runner. It calls forwardProtocolPrivacy on the host and yields null.
 */
public class ForwardProtocolPrivacyTask extends NamedAction {
  public final ProtocolPrivacyClick click;

  public ForwardProtocolPrivacyTask(ProtocolPrivacyClick click, String name) {
    super(name);
    this.click = click;
  }

  @Override
  public Object run() {
    click.phone.forwardProtocolPrivacy();
    return null;
  }
}
