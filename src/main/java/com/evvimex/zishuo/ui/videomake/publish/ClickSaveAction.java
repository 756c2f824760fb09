/*
 * Action that ClickSaveListener gives its ActionRunner; calling it runs clickSave on the
 * listener's page and returns null.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.NamedAction;

public class ClickSaveAction extends NamedAction {
  public final ClickSaveListener owner;

  public ClickSaveAction(ClickSaveListener owner, String name) {
    super(name);

    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.upload.clickSave();
    return null;
  }
}
