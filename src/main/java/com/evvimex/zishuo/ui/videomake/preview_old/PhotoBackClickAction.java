/*
 * Wraps the back call on the ActSelectPhoto held by its listener as a named action. call always
 * returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.NamedAction;

public class PhotoBackClickAction extends NamedAction {
  public final PhotoBackClickListener listener;

  public PhotoBackClickAction(PhotoBackClickListener target, String name) {
    super(name);
    this.listener = target;
  }

  @Override
  public Object call() {
    Object result;
    listener.photo.back();
    result = null;
    return result;
  }
}
