/*
 * Debounced click handler for tv_refresh. It wraps the refresh action in an ActionRunner with one
 * checkLightClick check, calls onPreClick, then proceed, and calls onPostClick only when proceed
 * returns true.
 */
package com.evvimex.zishuo.ui.music.list;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class FragMusicList_ViewBinding$RefreshClickListener extends DebouncingOnClickListener {

  public final FragMusicList target;

  public FragMusicList_ViewBinding$RefreshClickListener(FragMusicList_ViewBinding this$0, FragMusicList target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    // The array is filled after the runner exists, because the check needs the runner and the
    // runner holds this array.
    ActionTarget[] targets = new ActionTarget[1];
    FragMusicList_ViewBinding$RefreshClickListener$RefreshTask task =
        new FragMusicList_ViewBinding$RefreshClickListener$RefreshTask(this, "refresh");
    final ActionRunner runner = new ActionRunner(target, view, "", targets, task, true);
    targets[0] = new FragMusicList_ViewBinding$RefreshClickListener$CheckLightClickTask(this, "checkLightClick", runner);
    target.onPreClick(runner);
    if (runner.proceed(true)) {
      target.onPostClick(runner);
    }
  }
}
