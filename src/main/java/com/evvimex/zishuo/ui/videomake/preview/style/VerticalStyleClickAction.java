package com.evvimex.zishuo.ui.videomake.preview.style;

import android.view.View;

import unnamed.NamedAction;

/**
 * Calls showStyleTab with the clicked view, so its id picks the tab. Returns null.
 */
public class VerticalStyleClickAction extends NamedAction {
  public final VerticalStyleClick click;

  public final View view;

  public VerticalStyleClickAction(final VerticalStyleClick click, final String name, final View view) {
    super(name);this.click = click;
    this.view = view;
  }

  @Override
  public Object call() {
    click.style.showStyleTab(view);
    return null;
  }
}
