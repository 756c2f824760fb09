/*
 * Finds the sound row's icon, selection border, checked panel, play icon, Lottie animation, name
 * and tag views in a source view and stores them in an AdapterSound.VH. unbind nulls them all
 * again.
 */
package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class AdapterSound$VH_ViewBinding implements Unbinder {
  public AdapterSound.VH target;

  @UiThread
  public AdapterSound$VH_ViewBinding(final AdapterSound.VH target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The border is kept as a plain View, because only its visibility is changed.
    target.vBorder = Utils.findRequiredView(source, R.id.v_border, "field 'vBorder'");
    target.llChecked = Utils.findRequiredViewAsType(source, R.id.ll_checked, "field 'llChecked'", LinearLayout.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    // AdapterSound uses this animation as the "playing" indicator for the row.
    target.lavChecked = Utils.findRequiredViewAsType(source, R.id.lav_checked, "field 'lavChecked'", LottieAnimationView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSound.VH target = this.target;
    // A second unbind throws, because the target is already null.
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
