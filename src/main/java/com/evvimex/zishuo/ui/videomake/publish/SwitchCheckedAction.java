/*
 * Action that SwitchCheckedListener gives its ActionRunner; calling it runs switchChecked on the
 * listener's page and returns null.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.NamedAction;

public class SwitchCheckedAction extends NamedAction {
  public final SwitchCheckedListener owner;

  public SwitchCheckedAction(SwitchCheckedListener owner, String name) {
    super(name);

    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.upload.switchChecked();
    return null;
  }
}
