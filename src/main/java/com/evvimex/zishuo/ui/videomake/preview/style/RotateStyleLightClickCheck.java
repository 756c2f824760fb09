/*
 * Gate for a rotate title click: check hands the ActionRunner built in RotateStyleClick.doClick to
 * the fragment's checkLightClick and returns its answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class RotateStyleLightClickCheck extends ActionTarget {
  public final RotateStyleClick click;

  public final ActionRunner runner;

  public RotateStyleLightClickCheck(final RotateStyleClick click, final String name, final ActionRunner runner) {
    super(name);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return click.style.checkLightClick(runner);
  }
}
