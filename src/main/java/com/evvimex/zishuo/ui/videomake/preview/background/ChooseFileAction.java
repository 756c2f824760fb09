/*
 * Action behind the checked-background frame: it calls the fragment's chooseFileBg with the view
 * captured at construction and always returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.view.View;

import unnamed.NamedAction;

public class ChooseFileAction extends NamedAction {
  public final ChooseFileClickListener owner;

  public final View view;

  public ChooseFileAction(ChooseFileClickListener owner, String $name, View view) {
    super($name);
    this.owner = owner;
    this.view = view;
  }

  @Override
  public Object call() {
    owner.background.chooseFileBg(view);
    return null;
  }
}
