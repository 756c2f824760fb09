/*
 * Action run for a click on the privacy-protocol view; call() forwards to forwardProtocolPrivacy
 * on the listener's page and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class PrivacyProtocolAction extends NamedAction {

  public final PrivacyProtocolClickListener listener;

  public PrivacyProtocolAction(PrivacyProtocolClickListener l, String name) {
    super(name);
    listener = l;
  }

  @Override
  public Object call() {
    listener.phone.forwardProtocolPrivacy();
    return null;
  }
}
