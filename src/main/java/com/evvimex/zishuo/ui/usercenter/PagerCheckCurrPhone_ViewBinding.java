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

import unnamed.ViewBinder2;

/**
 * Binds the views of a PagerCheckCurrPhone and wires click handlers on the submit and the two
 * protocol views. unbind reverses both.
 */
public class PagerCheckCurrPhone_ViewBinding implements Unbinder {
  public PagerCheckCurrPhone target;

  /**
   * The three clicked views are kept so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  public View submitView;

  public View protocolUserView;

  public View protocolPrivacyView;

  @UiThread
  public PagerCheckCurrPhone_ViewBinding(final PagerCheckCurrPhone target, View source) {
    this.target = target;

    View view;
    target.titleBar = (AppTitleBar) ViewBinder2.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        "com.evvimex.zishuo.widget.AppTitleBar");
    target.tvDesc = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", "android.widget.TextView");
    target.cetPhone = (ClearableEditText) ViewBinder2.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'",
        "com.selnelio.ui.custom.text.ClearableEditText");
    target.cetSmsCode = (ClearableEditText) ViewBinder2.findRequiredViewAsType(source, R.id.cet_sms_code, "field 'cetSmsCode'",
        "com.selnelio.ui.custom.text.ClearableEditText");
    target.tvGetCode = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", "android.widget.TextView");
    // The view is looked up once and reused for the field cast, the kept reference and the
    // listener.
    view = ViewBinder2.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'getSmsCode'");
    target.tvSubmit = ViewBinder2.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new SubmitClick(this, target));
    target.vLine2 = ViewBinder2.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    // This id comes from selnelio.venus.R, not from the R imported above.
    target.checkbox = (CheckBox) ViewBinder2.findRequiredViewAsType(source, selnelio.venus.R.id.checkbox, "field 'checkbox'", "android.widget.CheckBox");
    view = ViewBinder2.findRequiredView(source, R.id.tv_protocol_user, "field 'tvProtocolUser' and method 'forwardProtocolUser'");
    target.tvProtocolUser = ViewBinder2.castView(view, R.id.tv_protocol_user, "field 'tvProtocolUser'", TextView.class);
    protocolUserView = view;
    view.setOnClickListener(new ProtocolUserClick(this, target));
    view = ViewBinder2.findRequiredView(source, R.id.tv_protocol_privacy, "field 'tvProtocolPrivacy' and method 'forwardProtocolPrivacy'");
    target.tvProtocolPrivacy = ViewBinder2.castView(view, R.id.tv_protocol_privacy, "field 'tvProtocolPrivacy'", TextView.class);
    protocolPrivacyView = view;
    view.setOnClickListener(new ProtocolPrivacyClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerCheckCurrPhone target = this.target;
    // target is nulled before fields are cleared, so a second unbind fails here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvDesc = null;
    target.cetPhone = null;
    target.cetSmsCode = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.vLine2 = null;
    target.checkbox = null;
    target.tvProtocolUser = null;
    target.tvProtocolPrivacy = null;

    // Dropping the listeners stops the views from keeping the click handlers, and through them the
    // target, alive.
    submitView.setOnClickListener(null);
    submitView = null;
    protocolUserView.setOnClickListener(null);
    protocolUserView = null;
    protocolPrivacyView.setOnClickListener(null);
    protocolPrivacyView = null;
  }
}
