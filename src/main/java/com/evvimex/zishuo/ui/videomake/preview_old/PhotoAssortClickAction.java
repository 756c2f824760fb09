/*
 * Wraps the clickAssort call on the ActSelectPhoto held by its listener as a named action. call
 * always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.NamedAction;

public class PhotoAssortClickAction extends NamedAction {
  public final PhotoAssortClickListener listener;

  public PhotoAssortClickAction(PhotoAssortClickListener target, String name) {
    super(name);
    this.listener = target;
  }

  @Override
  public Object call() {
    Object result;
    listener.photo.clickAssort();
    result = null;
    return result;
  }
}
