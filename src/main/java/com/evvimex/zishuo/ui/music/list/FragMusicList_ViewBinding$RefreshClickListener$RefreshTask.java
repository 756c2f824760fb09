/*
 * Action run for a refresh click: call() invokes FragMusicList.refresh and returns null.
 */
package com.evvimex.zishuo.ui.music.list;

import unnamed.NamedAction;

public class FragMusicList_ViewBinding$RefreshClickListener$RefreshTask extends NamedAction {

  public final FragMusicList_ViewBinding$RefreshClickListener outer;

  public FragMusicList_ViewBinding$RefreshClickListener$RefreshTask(FragMusicList_ViewBinding$RefreshClickListener outer, String action) {
    super(action);
    this.outer = outer;
  }

  @Override
  public Object call() {
    outer.target.refresh();
    return null;
  }
}
