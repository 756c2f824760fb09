/*
 * Handles a debounced click on the ActSelectPhotoVideo title by building an ActionRunner around a
 * clickAssort action and one checkLightClick guard. The activity sees the runner in onPreClick
 * before proceed is called. It receives onPostClick only when proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class AssortClickListener extends DebouncingOnClickListener {
  public final ActSelectPhotoVideo video;

  public AssortClickListener(ActSelectPhotoVideo_ViewBinding binding, ActSelectPhotoVideo target) {
    this.video = target;
  }

  @Override
  public void doClick(View source) {
    // the guard needs the runner, so it is put into the array after the runner exists
    ActionTarget[] guards = new ActionTarget[1];
    AssortClickAction action = new AssortClickAction(this, "clickAssort");
    ActionRunner actionRunner = new ActionRunner(video, source, "", guards, action, true);
    guards[0] = new AssortClickGuard(this, "checkLightClick", actionRunner);
    // onPreClick must come before proceed so that the activity sees the runner before it runs.
    video.onPreClick(actionRunner);
    if (actionRunner.proceed(true)) {
      video.onPostClick(actionRunner);
    }
  }
}
