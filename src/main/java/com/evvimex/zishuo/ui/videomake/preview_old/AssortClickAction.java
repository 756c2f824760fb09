/*
 * Wraps the clickAssort call on the ActSelectPhotoVideo held by its listener as a named action.
 * call always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.NamedAction;

public class AssortClickAction extends NamedAction {
  public final AssortClickListener listener;

  public AssortClickAction(AssortClickListener target, String name) {
    super(name);
    this.listener = target;
  }

  @Override
  public Object call() {
    Object result;
    listener.video.clickAssort();
    result = null;
    return result;
  }
}
