/*
 * Action run by the play button's click runner; it toggles the player's playback and returns no
 * value.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import unnamed.NamedAction;

public class ToggleAction extends NamedAction {

  public final ToggleClickListener outer;

  public ToggleAction(ToggleClickListener outer, String name) {
    super(name);
    this.outer = outer;
  }

  @Override
  public Object call() {
    outer.player.toggle();
    return null;
  }
}
