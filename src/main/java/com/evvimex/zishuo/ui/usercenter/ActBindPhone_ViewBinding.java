/*
 * Connects ActBindPhone's view fields to its layout and routes the two button clicks to debounced
 * listeners that end in getSmsCode and bindPhone. The constructor looks up each required view in
 * source, assigns it into the activity, and keeps the two clickable views so that unbind can
 * detach their listeners. unbind reverses this once; a second call throws.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActBindPhone_ViewBinding implements Unbinder {
  public ActBindPhone target;

  public View tvGetCodeView;

  public View tvSubmitView;

  @UiThread
  public ActBindPhone_ViewBinding(ActBindPhone target) {
    // Without an explicit root, views are looked up under the activity window's decor view, so
    // this should run after the layout has been inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActBindPhone_ViewBinding(final ActBindPhone target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AppTitleBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'", ClearableEditText.class);
    target.cetSmsCode = Utils.findRequiredViewAsType(source, R.id.cet_sms_code, "field 'cetSmsCode'", ClearableEditText.class);
    View view;
    // The description names both the field and the click method and serves as the error text if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getSmsCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    view.setOnClickListener(new TvGetCodeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'bindPhone'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new SubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActBindPhone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the null check above.
    this.target = null;

    target.titleBar = null;
    target.tvDesc = null;
    target.cetPhone = null;
    target.cetSmsCode = null;
    target.tvGetCode = null;
    target.tvSubmit = null;

    // The saved view references are used here because the activity's fields were nulled just
    // above.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
