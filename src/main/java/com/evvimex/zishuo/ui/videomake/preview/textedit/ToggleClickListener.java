package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Play-button handler. Builds a runner holding the toggle action and a light-click check bound to
 * that same runner.
 */
public class ToggleClickListener extends DebouncingOnClickListener {

  public final FragPlayer player;

  public ToggleClickListener(FragPlayer_ViewBinding finder, FragPlayer player) {
    this.player = player;
  }

  @Override
  public void doClick(View view) {
    // the check needs the runner, so the array is filled after the runner is built
    ActionTarget[] checks = new ActionTarget[1];
    ToggleAction action = new ToggleAction(this, "toggle");
    ActionRunner runner = new ActionRunner(player, view, "", checks, action, true);
    checks[0] = new CheckLightClickAction(this, "checkLightClick", runner);
    player.onPreClick(runner);
    // onPostClick follows only when the runner reports success.
    if (runner.proceed(true)) {
      player.onPostClick(runner);
    }
  }
}
