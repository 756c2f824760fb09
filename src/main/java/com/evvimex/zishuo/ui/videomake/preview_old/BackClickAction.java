/*
 * Wraps the back call on the ActSelectPhotoVideo held by its listener as a named action. call
 * always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.NamedAction;

public class BackClickAction extends NamedAction {
  public final BackClickListener listener;

  public BackClickAction(BackClickListener target, String name) {
    super(name);
    this.listener = target;
  }

  @Override
  public Object call() {
    Object result;
    listener.video.back();
    result = null;
    return result;
  }
}
