/*
 * Action that CoverClickListener gives its ActionRunner; calling it runs pickCover on the
 * listener's page and returns null.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.NamedAction;

public class PickCoverAction extends NamedAction {
  public final CoverClickListener owner;

  public PickCoverAction(CoverClickListener owner, String name) {
    super(name);

    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.upload.pickCover();
    return null;
  }
}
