/*
 * Guard target for a click: its check asks the preview pager's checkLightClick whether the wrapped
 * runner may proceed, handing that runner over.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {
  public final SwitchAnimClickListener listener;

  public final ActionRunner action;

  public CheckLightClickAction(SwitchAnimClickListener listener, String name,
      ActionRunner action) {
    super(name);
    this.listener = listener;
    this.action = action;
  }

  @Override
  public boolean check() {
    return listener.pagerPreview.checkLightClick(action);
  }
}
