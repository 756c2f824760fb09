package com.evvimex.zishuo.ui.videomake.preview.style;

import android.view.View;

import unnamed.NamedAction;

/**
 * Calls showStyleTab with the clicked view, so its id picks the tab. Returns null.
 */
public class RotateStyleClickAction extends NamedAction {
  public final RotateStyleClick click;

  public final View view;

  public RotateStyleClickAction(final RotateStyleClick click, final String name, final View view) {
    super(name);this.click = click;
    this.view = view;
  }

  @Override
  public Object call() {
    click.style.showStyleTab(view);
    return null;
  }
}
