/*
 * Looks up the views of an ActLoginBySmsCode by resource id, stores them in the activity's fields,
 * and attaches debounced click listeners to four of them. Each listener routes its click to one
 * activity method through a runner with checks. The View fields here keep the clicked views so
 * that unbind can detach those listeners. unbind must run only once: it sets target to null, so a
 * second call throws.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActLoginBySmsCode_ViewBinding implements Unbinder {
  public ActLoginBySmsCode target;

  public View getCodeView;

  public View submitView;

  public View protocolUserView;

  public View protocolPrivacyView;

  @UiThread
  public ActLoginBySmsCode_ViewBinding(ActLoginBySmsCode target) {
    // Binding against the window's decor view means the layout must already be set on the activity
    // before this constructor runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActLoginBySmsCode_ViewBinding(final ActLoginBySmsCode target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'",
        TextView.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'",
        ClearableEditText.class);
    target.cetSmsCode = Utils.findRequiredViewAsType(source, R.id.cet_sms_code, "field 'cetSmsCode'",
        ClearableEditText.class);
    // The view is fetched untyped first so the same reference can be cast into the activity field
    // and also kept in getCodeView for later listener removal. The description string covers both
    // uses in the error thrown when the id is absent.
    View view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getSmsCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new GetCodeClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'loginBySmsCode'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new SubmitClick(this, target));
    target.checkbox = Utils.findRequiredViewAsType(source, selnelio.venus.R.id.checkbox, "field 'checkbox'",
        CheckBox.class);
    // The two protocol views only get listeners, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.tv_protocol_user, "method 'protocolUser'");
    protocolUserView = view;
    view.setOnClickListener(new ProtocolUserClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_protocol_privacy, "method 'protocolPrivacy'");
    protocolPrivacyView = view;
    view.setOnClickListener(new ProtocolPrivacyClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActLoginBySmsCode target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call fail at the null check
    // above.
    this.target = null;

    target.titleBar = null;
    target.tvDesc = null;
    target.cetPhone = null;
    target.cetSmsCode = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.checkbox = null;

    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    protocolUserView.setOnClickListener(null);
    protocolUserView = null;
    protocolPrivacyView.setOnClickListener(null);
    protocolPrivacyView = null;
  }
}
