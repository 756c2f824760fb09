/*
 * The action run for the clear music button: call() asks the fragment to delete the background
 * music and always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import unnamed.NamedAction;

public class DeleteBgmAction extends NamedAction {
  public final DeleteBgmClickListener owner;

  public DeleteBgmAction(DeleteBgmClickListener owner, String actionName) {
    super(actionName);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.music.deleteBgm();
    return null;
  }
}
