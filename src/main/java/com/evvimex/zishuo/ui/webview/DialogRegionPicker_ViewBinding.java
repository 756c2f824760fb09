package com.evvimex.zishuo.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.wheel.WheelTextView;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

public class DialogRegionPicker_ViewBinding implements Unbinder {
  public DialogRegionPicker target;

  public View noView;

  public View yesView;

  @UiThread
  public DialogRegionPicker_ViewBinding(final DialogRegionPicker target, View source) {
    this.target = target;

    View view;
    target.province = (WheelTextView) ViewBinder2.findRequiredViewAsType(source, R.id.province, "field 'province'", "com.selnelio.ui.custom.wheel.WheelTextView");
    target.city = (WheelTextView) ViewBinder2.findRequiredViewAsType(source, R.id.city, "field 'city'", "com.selnelio.ui.custom.wheel.WheelTextView");
    target.district = (WheelTextView) ViewBinder2.findRequiredViewAsType(source, R.id.district, "field 'district'", "com.selnelio.ui.custom.wheel.WheelTextView");
    view = ViewBinder2.findRequiredView(source, R.id.yes, "method 'yes'");
    yesView = view;
    view.setOnClickListener(new com.evvimex.zishuo.ui.webview.YesClickListener(this, target));
    view = ViewBinder2.findRequiredView(source, R.id.no, "method 'no'");
    noView = view;
    view.setOnClickListener(new com.evvimex.zishuo.ui.webview.NoClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRegionPicker target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.province = null;
    target.city = null;
    target.district = null;

    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }
}
