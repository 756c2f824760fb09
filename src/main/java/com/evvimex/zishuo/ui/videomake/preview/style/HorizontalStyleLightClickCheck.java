/*
 * Gate for a horizontal title click: check passes the ActionRunner built in
 * HorizontalStyleClick.doClick to the fragment's checkLightClick and returns its answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class HorizontalStyleLightClickCheck extends ActionTarget {
  public final HorizontalStyleClick click;

  public final ActionRunner runner;

  public HorizontalStyleLightClickCheck(final HorizontalStyleClick click, final String name, final ActionRunner runner) {
    super(name);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return click.style.checkLightClick(runner);
  }
}
