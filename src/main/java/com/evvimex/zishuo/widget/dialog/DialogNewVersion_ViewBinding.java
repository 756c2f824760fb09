/*
 * ButterKnife view binding for DialogNewVersion: the constructor finds each required view, stores
 * it on the dialog and attaches the set and close click listeners, and unbind reverses all of
 * that.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogNewVersion_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses null to detect a second call and throws.
   */
  public DialogNewVersion target;

  /**
   * Kept so unbind can remove the click listener even though the dialog's own tvSet field is
   * cleared first.
   */
  public View viewTvSet;

  public View viewTvClose;

  @UiThread
  public DialogNewVersion_ViewBinding(DialogNewVersion target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view makes these lookups throw, and the quoted text names the
    // field in the error message.
    target.svContent = Utils.findRequiredViewAsType(source, R.id.sv_content, "field 'svContent'", ScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'experience'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    viewTvSet = view;
    view.setOnClickListener(new TvSetClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'close'");
    target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
    viewTvClose = view;
    view.setOnClickListener(new TvCloseClickListener(this, target));
    target.vPlaceholder = Utils.findRequiredView(source, R.id.v_placeholder, "field 'vPlaceholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogNewVersion target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svContent = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvSet = null;
    target.tvClose = null;
    target.vPlaceholder = null;

    // Detaching the listeners drops the views' references to the dialog held by TvSetClickListener
    // and TvCloseClickListener.
    viewTvSet.setOnClickListener(null);
    viewTvSet = null;
    viewTvClose.setOnClickListener(null);
    viewTvClose = null;
  }
}
