/*
 * The final action of the close button's runner: call() closes the new-version dialog and returns
 * null, as there is no result.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class CloseAction extends NamedAction {
  public final TvCloseClickListener outer;

  public CloseAction(TvCloseClickListener outer, String name) {
    super(name);
    this.outer = outer;
  }

  @Override
  public Object call() {
    outer.dialog.close();
    return null;
  }
}
