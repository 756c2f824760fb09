/*
 * Handles taps on the add-or-change music button: it builds an ActionRunner pairing one check with
 * the addOrChangeBgm action, and wraps the runner's proceed call in the fragment's click hooks.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class AddOrChangeBgmClickListener extends DebouncingOnClickListener {
  public final FragPreviewMusic music;

  public AddOrChangeBgmClickListener(FragPreviewMusic_ViewBinding input, FragPreviewMusic
      music) {
    super();
    this.music = music;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] checks = new ActionTarget[1];
    AddOrChangeBgmAction action = new AddOrChangeBgmAction(this, "addOrChangeBgm");
    ActionRunner runner = new ActionRunner(music, view, "", checks, action, true);
    // Check and runner refer to each other, so the array goes into the runner empty and its one
    // slot is filled here, before proceed runs.
    checks[0] = new AddBgmCheckAction(this, "checkLightClick", runner);
    music.onPreClick(runner);
    // onPostClick is called only when proceed(true) returns true.
    if(runner.proceed(true))
      music.onPostClick(runner);
  }
}
