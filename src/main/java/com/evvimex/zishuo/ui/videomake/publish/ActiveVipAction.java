/*
 * Action that ActiveVipListener gives its ActionRunner; calling it runs activeVip on the
 * listener's page and returns null.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.NamedAction;

public class ActiveVipAction extends NamedAction {
  public final ActiveVipListener owner;

  public ActiveVipAction(ActiveVipListener owner, String name) {
    super(name);

    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.upload.activeVip();
    return null;
  }
}
