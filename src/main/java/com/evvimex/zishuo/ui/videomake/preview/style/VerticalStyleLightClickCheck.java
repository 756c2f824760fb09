/*
 * Gate for a vertical title click: check hands the ActionRunner built in
 * VerticalStyleClick.doClick to the fragment's checkLightClick and returns its answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class VerticalStyleLightClickCheck extends ActionTarget {
  public final VerticalStyleClick click;

  public final ActionRunner runner;

  public VerticalStyleLightClickCheck(final VerticalStyleClick click, final String name, final ActionRunner runner) {
    super(name);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return click.style.checkLightClick(runner);
  }
}
