/*
 * Attaches a PagerUpload to the views of an inflated layout and detaches it again. The constructor
 * looks up each required view by id and stores it in the page's fields. It also attaches a
 * debouncing click listener to four views and keeps those views so unbind can remove the
 * listeners. unbind works only once: it nulls target first, so a second call throws
 * IllegalStateException. It then clears all nine page fields and all four listeners that the
 * constructor set.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.bar.TitleBar;

import butterknife.internal.Utils;

public class PagerUpload_ViewBinding implements Unbinder {
  public PagerUpload target;

  public View coverView;

  public View saveServerView;

  public View removeAdView;

  public View saveView;

  @UiThread
  public PagerUpload_ViewBinding(final PagerUpload target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
    View view;
    // The view is fetched untyped because it serves both the ivCover field and the pickCover
    // listener: castView checks its type for the field, while coverView keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.iv_cover, "field 'ivCover' and method 'pickCover'");
    target.ivCover = Utils.castView(view, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    coverView = view;
    view.setOnClickListener(new CoverClickListener(this, target));
    target.tvCounter = Utils.findRequiredViewAsType(source, R.id.tv_counter, "field 'tvCounter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save_server, "field 'tvSaveServer' and method 'switchChecked'");
    target.tvSaveServer = Utils.castView(view, R.id.tv_save_server, "field 'tvSaveServer'", TextView.class);
    saveServerView = view;
    view.setOnClickListener(new SwitchCheckedListener(this, target));
    target.llAd = Utils.findRequiredViewAsType(source, R.id.ll_ad, "field 'llAd'", LinearLayout.class);
    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.ivAdLogo = Utils.findRequiredViewAsType(source, R.id.iv_ad_logo, "field 'ivAdLogo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_remove_ad, "field 'tvRemoveAd' and method 'activeVip'");
    target.tvRemoveAd = Utils.castView(view, R.id.tv_remove_ad, "field 'tvRemoveAd'", TextView.class);
    removeAdView = view;
    view.setOnClickListener(new ActiveVipListener(this, target));
    // click_save is bound only for its clickSave listener, with no page field, so unbind has no
    // field to clear for it and only removes the listener.
    view = Utils.findRequiredView(source, R.id.click_save, "method 'clickSave'");
    saveView = view;
    view.setOnClickListener(new ClickSaveListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerUpload target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.etDesc = null;
    target.ivCover = null;
    target.tvCounter = null;
    target.tvSaveServer = null;
    target.llAd = null;
    target.ivAd = null;
    target.ivAdLogo = null;
    target.tvRemoveAd = null;

    // Each listener holds the page, so removing the listener and dropping the view reference stops
    // these views from keeping the page reachable after unbind.
    coverView.setOnClickListener(null);
    coverView = null;

    saveServerView.setOnClickListener(null);
    saveServerView = null;

    removeAdView.setOnClickListener(null);
    removeAdView = null;

    saveView.setOnClickListener(null);
    saveView = null;
  }
}
