/*
 * Binds the background fragment's views by resource id onto its fields and attaches debounced
 * click listeners to three of them: the library image, the checked-background frame and the
 * local-background view. The constructor must run on the UI thread with the inflated root as
 * source. Each listener receives the fragment as the object whose hooks it calls. unbind reverses
 * this by clearing the fragment's fields and detaching the listeners. A binding can be unbound
 * only once.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.pager.DisTouchedViewPager;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragPreviewBackground_ViewBinding implements Unbinder {
  public FragPreviewBackground target;

  /**
   * Kept only so that unbind can remove the click listener from this view, which is also held by
   * the fragment as ivBgLib.
   */
  public View viewBgLib;

  public View viewBgChecked;

  public View viewLocalBg;

  @UiThread
  public FragPreviewBackground_ViewBinding(final FragPreviewBackground target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source, and its quoted text goes
    // into that error message to name the field or method.
    target.tabBg = Utils.findRequiredViewAsType(source, R.id.tab_bg, "field 'tabBg'", PagerSlidingTabStrip.class);
    // The view is fetched untyped first so the same instance can be cast for the field and also
    // given a click listener.
    view = Utils.findRequiredView(source, R.id.iv_bg_lib, "field 'ivBgLib' and method 'jumpBgLib'");
    target.ivBgLib = Utils.castView(view, R.id.iv_bg_lib, "field 'ivBgLib'", ImageView.class);
    viewBgLib = view;
    view.setOnClickListener(new BgLibClickListener(this, target));
    target.ivBgLibVip = Utils.findRequiredViewAsType(source, R.id.iv_bg_lib_vip, "field 'ivBgLibVip'", ImageView.class);
    target.ivBgLocalVip = Utils.findRequiredViewAsType(source, R.id.iv_bg_local_vip, "field 'ivBgLocalVip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.fl_bg_checked, "field 'flBgChecked' and method 'chooseFileBg'");
    target.flBgChecked = Utils.castView(view, R.id.fl_bg_checked, "field 'flBgChecked'", FrameLayout.class);
    viewBgChecked = view;
    view.setOnClickListener(new ChooseFileClickListener(this, target));
    target.ivBgChecked = Utils.findRequiredViewAsType(source, R.id.iv_bg_checked, "field 'ivBgChecked'", ImageView.class);
    target.ivCheckedStyle = Utils.findRequiredViewAsType(source, R.id.iv_checked_style, "field 'ivCheckedStyle'", ImageView.class);
    target.vpBg = Utils.findRequiredViewAsType(source, R.id.vp_bg, "field 'vpBg'", DisTouchedViewPager.class);
    target.ivCheckedBgVip = Utils.findRequiredViewAsType(source, R.id.iv_checked_bg_vip, "field 'ivCheckedBgVip'", ImageView.class);
    // This view is bound only to its click method, so no fragment field is assigned and only
    // viewLocalBg keeps it.
    view = Utils.findRequiredView(source, R.id.vw_local_bg, "method 'jumpLocalBg'");
    viewLocalBg = view;
    view.setOnClickListener(new LocalBgClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPreviewBackground target = this.target;
    // A second unbind call finds target already null and throws, because the field is cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBg = null;
    target.ivBgLib = null;
    target.ivBgLibVip = null;
    target.ivBgLocalVip = null;
    target.flBgChecked = null;
    target.ivBgChecked = null;
    target.ivCheckedStyle = null;
    target.vpBg = null;
    target.ivCheckedBgVip = null;

    // The listeners are detached so that the views no longer hold listeners that reference the
    // fragment.
    viewBgLib.setOnClickListener(null);
    viewBgLib = null;
    viewBgChecked.setOnClickListener(null);
    viewBgChecked = null;
    viewLocalBg.setOnClickListener(null);
    viewLocalBg = null;
  }
}
