package com.evvimex.zishuo.ui.videomake.preview.style;

import android.view.View;

import unnamed.NamedAction;

/**
 * Calls showStyleTab with the clicked view, whose id selects the horizontal tab. Returns null.
 */
public class HorizontalStyleClickAction extends NamedAction {
  public final HorizontalStyleClick click;

  public final View view;

  public HorizontalStyleClickAction(final HorizontalStyleClick click, final String name, final View view) {
    super(name);this.click = click;
    this.view = view;
  }

  @Override
  public Object call() {
    click.style.showStyleTab(view);
    return null;
  }
}
