/*
 * The final action of the set button's runner: call() invokes the dialog's experience() and
 * returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class ExperienceAction extends NamedAction {
  public final TvSetClickListener outer;

  public ExperienceAction(TvSetClickListener outer, String name) {
    super(name);
    this.outer = outer;
  }

  @Override
  public Object call() {
    outer.dialog.experience();
    return null;
  }
}
