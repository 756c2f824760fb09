/*
 * Makes the recommend tab switch a named action: call asks the listener's FragMain to switch tabs
 * and returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class RecommendAction extends NamedAction {
  public final RecommendClickListener listener;

  public RecommendAction(RecommendClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.fragment.recommend();
    return null;
  }
}
