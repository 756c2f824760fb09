/*
 * The action run for the add-or-change music button: call() asks the fragment to open the music
 * picker and always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import unnamed.NamedAction;

public class AddOrChangeBgmAction extends NamedAction {
  public final AddOrChangeBgmClickListener owner;

  public AddOrChangeBgmAction(AddOrChangeBgmClickListener owner, String actionName) {
    super(actionName);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.music.addOrChangeBgm();
    return null;
  }
}
