/*
 * A named action whose call toggles the text animation style through FragTextControl.switchAnim
 * and returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview.textcontrol;

import unnamed.NamedAction;

public class SwitchAnimAction extends NamedAction {
  public final MoreAnimClickListener outer;

  public SwitchAnimAction(MoreAnimClickListener outer, String name) {
    super(name);
    this.outer = outer;
  }

  @Override
  public Object call() {
    outer.control.switchAnim();
    return null;
  }
}
