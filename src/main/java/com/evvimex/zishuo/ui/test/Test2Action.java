/*
 * Wraps a call to ActTest.test2 as a named action so the click listener's runner can invoke it;
 * call returns null.
 */
package com.evvimex.zishuo.ui.test;

import unnamed.NamedAction;

public class Test2Action extends unnamed.NamedAction {
  public final Test2ClickListener outer;

  public Test2Action(Test2ClickListener outer, String name) {
    super(name);
    this.outer = outer;
  }

  @Override
  public Object call(){
    this.outer.target.test2();
    return null;
  }
}
