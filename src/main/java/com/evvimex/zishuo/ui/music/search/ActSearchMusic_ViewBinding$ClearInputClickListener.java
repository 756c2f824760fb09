/*
 * Click handler for the clear button: each debounced click builds an ActionRunner with no checks
 * and a clearSearchInput action, lets the screen see it through onPreClick, and calls onPostClick
 * only when proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.music.search;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ActSearchMusic_ViewBinding$ClearInputClickListener extends DebouncingOnClickListener {
  public final ActSearchMusic music;
  /**
   * The binding argument is not stored; only the screen is kept.
   */
  public ActSearchMusic_ViewBinding$ClearInputClickListener(ActSearchMusic_ViewBinding baseClass, ActSearchMusic music) {
    super();
    this.music = music;
  }

  @Override
  public void doClick(View v) {
    // the action runs only when all checks pass
    ActionRunner runner = new ActionRunner(
        music, v, "", new ActionTarget[]{
        }, new ActSearchMusic_ViewBinding$ClearInputClickListener$ClearInputAction(this, "clearSearchInput"), true);
    music.onPreClick(runner);
    if (runner.proceed(true)) {
      music.onPostClick(runner);
    }
  }
}
