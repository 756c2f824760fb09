/*
 * Check step of a refresh click: it answers with the fragment's checkLightClick for the click's
 * ActionRunner.
 */
package com.evvimex.zishuo.ui.music.list;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class FragMusicList_ViewBinding$RefreshClickListener$CheckLightClickTask extends ActionTarget {

  public final FragMusicList_ViewBinding$RefreshClickListener outer;

  public final ActionRunner runner;

  public FragMusicList_ViewBinding$RefreshClickListener$CheckLightClickTask(FragMusicList_ViewBinding$RefreshClickListener outer, String target, ActionRunner runner) {
    super(target);
    this.outer = outer;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    // Forwards the runner that owns this check, so checkLightClick can inspect the current click.
    return outer.target.checkLightClick(runner);
  }
}
