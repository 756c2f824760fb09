/*
 * Binds DialogPreviewAd's icon and description views, and wires the open_vip and look_ad views to
 * OpenVipClick and LookAdClick, which lead to the dialog's openVip and lookAd. unbind clears the
 * fields and detaches both click listeners; calling it twice throws IllegalStateException.
 */
package com.evvimex.zishuo.ui.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogPreviewAd_ViewBinding implements Unbinder {
  public DialogPreviewAd target;

  /**
   * Kept so unbind can detach their click listeners.
   */
  public View openVipView;
  public View lookAdView;

  @UiThread
  public DialogPreviewAd_ViewBinding(DialogPreviewAd target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    openVipView = Utils.findRequiredView(source, R.id.open_vip, "method 'openVip'");
    openVipView.setOnClickListener(new OpenVipClick(this, target));
    lookAdView = Utils.findRequiredView(source, R.id.look_ad, "method 'lookAd'");
    lookAdView.setOnClickListener(new LookAdClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPreviewAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvDesc = null;

    openVipView.setOnClickListener(null);
    openVipView = null;
    lookAdView.setOnClickListener(null);
    lookAdView = null;
  }
}
