/*
 * A named action whose call runs ActPersonInfo.changeAvatar and returns null. AvatarClickListener
 * hands it to an ActionRunner as the step to perform.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class AvatarClickAction extends NamedAction {

  public final AvatarClickListener listener;

  public AvatarClickAction(AvatarClickListener listener, String tag) {
    super(tag);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.info.changeAvatar();
    return null;
  }
}
