/*
 * Handles a debounced click on the ActSelectPhoto back view. It builds an ActionRunner around a
 * back action and one checkLightClick guard. The activity gets onPreClick before proceed is
 * called, and onPostClick only when proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PhotoBackClickListener extends DebouncingOnClickListener {
  public final ActSelectPhoto photo;

  public PhotoBackClickListener(ActSelectPhoto_ViewBinding binding, ActSelectPhoto target) {
    this.photo = target;
  }

  @Override
  public void doClick(View source) {
    // the guard needs the runner, so it is put into the array after the runner exists
    ActionTarget[] guards = new ActionTarget[1];
    PhotoBackClickAction action = new PhotoBackClickAction(this, "back");
    ActionRunner actionRunner = new ActionRunner(photo, source, "", guards, action, true);
    guards[0] = new PhotoBackClickGuard(this, "checkLightClick", actionRunner);
    photo.onPreClick(actionRunner);
    // A false result from proceed skips onPostClick.
    if (actionRunner.proceed(true)) {
      photo.onPostClick(actionRunner);
    }
  }
}
