package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewBinder2;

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
    target.tvTitle = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231834, "field 'tvTitle'", "android.widget.TextView");
    target.tvDesc = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231725, "field 'tvDesc'", "android.widget.TextView");
    target.tvUseCount = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231838, "field 'tvUseCount'", "android.widget.TextView");
    view = ViewBinder2.findRequiredView(source, 2131231837, "method 'use'");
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
