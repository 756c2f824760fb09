/*
 * Handles clicks on the tv3 view. It is a ButterKnife debouncing listener, so it ignores rapid
 * repeat clicks. Each click wraps test1 in a Test1Action, hands it to a new ActionRunner, and
 * calls the activity's onPreClick hook. onPostClick runs only when the runner's proceed(true)
 * returns true.
 */
package com.evvimex.zishuo.ui.test;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class Test1ClickListener extends butterknife.internal.DebouncingOnClickListener {
  public final ActTest target;

  public Test1ClickListener(ActTest_ViewBinding viewBinding, ActTest target) {
    this.target = target;
  }

  @Override
  public void doClick(View view){
    unnamed.ActionTarget[] targetIds = {};
    Test1Action action = new Test1Action(this, "test1");
    unnamed.ActionRunner runner = new unnamed.ActionRunner(this.target, view, "",targetIds, action, true);
    // The pre-click hook sees the runner before proceed is called.
    this.target.onPreClick(runner);
    if (runner.proceed(true))
    {
      this.target.onPostClick(runner);
    }
  }
}
