/*
 * Handles a debounced click on the ActSelectPhoto title by running a clickAssort action through an
 * ActionRunner with an empty guard array. Unlike the back click, it attaches no checkLightClick
 * guard. onPreClick sees the runner first, and onPostClick runs only when proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PhotoAssortClickListener extends DebouncingOnClickListener {
  public final ActSelectPhoto photo;

  public PhotoAssortClickListener(ActSelectPhoto_ViewBinding binding, ActSelectPhoto target) {
    this.photo = target;
  }

  @Override
  public void doClick(View source) {
    // A zero-length array gives the runner no guards at all.
    ActionTarget[] guards = new ActionTarget[0];
    PhotoAssortClickAction action = new PhotoAssortClickAction(this, "clickAssort");
    ActionRunner actionRunner = new ActionRunner(photo, source, "", guards, action, true);
    photo.onPreClick(actionRunner);
    if (actionRunner.proceed(true)) {
      photo.onPostClick(actionRunner);
    }
  }
}
