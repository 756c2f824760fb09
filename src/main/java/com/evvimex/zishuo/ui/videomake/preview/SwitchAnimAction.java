/*
 * Named action whose call switches the preview pager's animation through the listener's pager and
 * returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.NamedAction;

public class SwitchAnimAction extends NamedAction {
  public final SwitchAnimClickListener listener;

  public SwitchAnimAction(SwitchAnimClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.pagerPreview.switchAnim();
    return null;
  }
}
