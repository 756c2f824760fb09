/*
 * Handles a debounced click on the back view of ActSelectPhotoVideo. It builds an ActionRunner
 * around a back action and one checkLightClick guard. The activity gets onPreClick before proceed
 * is called, and onPostClick only when proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class BackClickListener extends DebouncingOnClickListener {
  public final ActSelectPhotoVideo video;

  public BackClickListener(ActSelectPhotoVideo_ViewBinding binding, ActSelectPhotoVideo target) {
    this.video = target;
  }

  @Override
  public void doClick(View source) {
    // the guard needs the runner, so it is put into the array after the runner exists
    ActionTarget[] guards = new ActionTarget[1];
    BackClickAction action = new BackClickAction(this, "back");
    ActionRunner actionRunner = new ActionRunner(video, source, "", guards, action, true);
    guards[0] = new BackClickGuard(this, "checkLightClick", actionRunner);
    video.onPreClick(actionRunner);
    // A false result from proceed skips onPostClick.
    if (actionRunner.proceed(true)) {
      video.onPostClick(actionRunner);
    }
  }
}
