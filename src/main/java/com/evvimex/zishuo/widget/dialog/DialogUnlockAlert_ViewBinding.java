/*
 * Connects a DialogUnlockAlert to its inflated layout. The constructor puts the image view and two
 * text views into the alert's fields and attaches one click listener each to the close,
 * forward-pay and forward-unlock views. The three clickable views are kept here so unbind can
 * detach their listeners and clear the alert's view fields. Binding is marked for the UI thread,
 * and unbind may succeed only once per binding.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class DialogUnlockAlert_ViewBinding implements Unbinder {
  public DialogUnlockAlert target;
  
  public View closeView;
  
  public View forwardPayView;
  
  public View forwardUnlockView;
  
  @UiThread
  public DialogUnlockAlert_ViewBinding(DialogUnlockAlert target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.ivMajor = Utils.findRequiredViewAsType(source, R.id.iv_major, "field 'ivMajor'", ImageView.class);

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_dialog_unlock_alert, "field 'tvTitle'", TextView.class);

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);

    View view = Utils.findRequiredView(source, R.id.iv_close, "method 'close'");
    this.closeView = view;
    view.setOnClickListener(new CloseListener(this, target));
    
    view = Utils.findRequiredView(source, R.id.forward_pay, "method 'forwardPay'");
    this.forwardPayView = view;
    view.setOnClickListener(new ForwardPayListener(this, target));
    
    view = Utils.findRequiredView(source, R.id.forward_unlock, "method 'forwardUnlock'");
    this.forwardUnlockView = view;
    view.setOnClickListener(new ForwardUnlockListener(this, target));
  }
  
  @Override
  @CallSuper
  public void unbind() {
    DialogUnlockAlert dialogUnlockAlert = this.target;
    // A null target means unbind already ran, so a second call skips the clearing and reaches the
    // exception.
    if (dialogUnlockAlert != null) {
      this.target = null;
      dialogUnlockAlert.ivMajor = null;
      dialogUnlockAlert.tvTitle = null;
      dialogUnlockAlert.tvContent = null;
      this.closeView.setOnClickListener(null);
      this.closeView = null;
      this.forwardPayView.setOnClickListener(null);
      this.forwardPayView = null;
      this.forwardUnlockView.setOnClickListener(null);
      this.forwardUnlockView = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
