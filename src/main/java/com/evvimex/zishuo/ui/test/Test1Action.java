/*
 * Wraps a call to ActTest.test1 as a named action so the click listener's runner can invoke it;
 * call returns null.
 */
package com.evvimex.zishuo.ui.test;

import unnamed.NamedAction;

public class Test1Action extends unnamed.NamedAction {
  public final Test1ClickListener outer;

  public Test1Action(Test1ClickListener outer, String name) {
    super(name);
    this.outer = outer;
  }

  @Override
  public Object call(){
    this.outer.target.test1();
    return null;
  }
}
