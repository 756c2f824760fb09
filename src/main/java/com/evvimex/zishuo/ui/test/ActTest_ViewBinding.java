/*
 * Binds ActTest's clRoot, tv1 and tv2 fields and attaches click listeners to the views with ids
 * tv3 and tv4. Those clicks reach ActTest.test1 and test2 through Test1ClickListener and
 * Test2ClickListener. The two clickable views are kept in fields only so that unbind can detach
 * their listeners. Unbind nulls the bound fields, and a second unbind throws.
 */
package com.evvimex.zishuo.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActTest_ViewBinding implements Unbinder {
  public ActTest target;

  public View test1View;

  public View test2View;

  @UiThread
  public ActTest_ViewBinding(ActTest target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActTest_ViewBinding(final ActTest target, View source) {
    this.target = target;

    // The field clRoot is filled from the view with id constraintLayout, not an id named after the
    // field.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'clRoot'", ConstraintLayout.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    View view;
    // Kept so unbind can remove this listener. Each failure message names the method being wired.
    test1View = view = Utils.findRequiredView(source, R.id.tv3, "method 'test1'");
    view.setOnClickListener(new Test1ClickListener(this, target));
    test2View = view = Utils.findRequiredView(source, R.id.tv4, "method 'test2'");
    view.setOnClickListener(new Test2ClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActTest target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.tv1 = null;
    target.tv2 = null;
    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    test1View.setOnClickListener(null);
    test1View = null;
    test2View.setOnClickListener(null);
    test2View = null;
  }
}
