/*
 * Binds DialogVip's close view to a VipCloseListener and keeps that view so unbind can remove the
 * listener. A second unbind finds target null and throws IllegalStateException.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class DialogVip_ViewBinding implements Unbinder {
  public DialogVip target;
  
  public View closeView;
  
  @UiThread
  public DialogVip_ViewBinding(DialogVip target, View source) {
    this.target = target;

    // findRequiredView throws if the layout lacks this id; the text names the bound method in that
    // error.
    View view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    this.closeView = view;
    view.setOnClickListener(new VipCloseListener(this, target));
  }
  
  @Override
  @CallSuper
  public void unbind() {
    DialogVip dialogVip = this.target;
    if (dialogVip != null) {
      this.target = null;
      this.closeView.setOnClickListener(null);
      this.closeView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
