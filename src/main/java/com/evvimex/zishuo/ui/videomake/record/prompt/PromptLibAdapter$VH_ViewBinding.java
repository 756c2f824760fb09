package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * Binds a prompt row's three text views and routes the use button's clicks through
 * UseClickListener to VH.use.
 */
public class PromptLibAdapter$VH_ViewBinding implements Unbinder {
  public PromptLibAdapter.VH target;

  public View useView;

  @UiThread
  public PromptLibAdapter$VH_ViewBinding(final PromptLibAdapter.VH target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131231834, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, 2131231725, "field 'tvDesc'", TextView.class);
    target.tvUseCount = Utils.findRequiredViewAsType(source, 2131231838, "field 'tvUseCount'", TextView.class);
    view = Utils.findRequiredView(source, 2131231837, "method 'use'");
    useView = view;
    view.setOnClickListener(new UseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so calling unbind twice throws instead of clearing twice.
    PromptLibAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvUseCount = null;

    useView.setOnClickListener(null);
    useView = null;
  }
}
