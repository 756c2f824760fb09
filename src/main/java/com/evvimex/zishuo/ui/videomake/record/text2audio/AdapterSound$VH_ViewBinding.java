package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import unnamed.ViewBinder2;

/**
 * Binds a voice row's seven views. Unlike the prompt bindings, no click listener is set here.
 */
public class AdapterSound$VH_ViewBinding implements Unbinder {
  public AdapterSound.VH target;

  @UiThread
  public AdapterSound$VH_ViewBinding(final AdapterSound.VH target, View source) {
    this.target = target;

    target.ivIcon = (ImageView) ViewBinder2.findRequiredViewAsType(source, 2131230981, "field 'ivIcon'", "android.widget.ImageView");
    // vBorder is taken as a plain View, so no cast is applied.
    target.vBorder = ViewBinder2.findRequiredView(source, 2131231879, "field 'vBorder'");
    target.llChecked = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, 2131231055, "field 'llChecked'", "android.widget.LinearLayout");
    target.ivPlay = (ImageView) ViewBinder2.findRequiredViewAsType(source, 2131231001, "field 'ivPlay'", "android.widget.ImageView");
    target.lavChecked = (LottieAnimationView) ViewBinder2.findRequiredViewAsType(source, 2131231038, "field 'lavChecked'", "com.airbnb.lottie.LottieAnimationView");
    target.tvName = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231771, "field 'tvName'", "android.widget.TextView");
    target.ivTag = (ImageView) ViewBinder2.findRequiredViewAsType(source, 2131231028, "field 'ivTag'", "android.widget.ImageView");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields, so a second unbind throws.
    AdapterSound.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.vBorder = null;
    target.llChecked = null;
    target.ivPlay = null;
    target.lavChecked = null;
    target.tvName = null;
    target.ivTag = null;
  }
}
