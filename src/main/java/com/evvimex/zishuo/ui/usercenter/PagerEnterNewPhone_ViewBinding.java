/*
 * Binds the new-phone page's views into its fields and wires three clickable views to debounced
 * listeners that end in next, forwardProtocolUser and forwardProtocolPrivacy on the page. The
 * constructor is meant for the UI thread and takes the inflated root view. unbind reverses the
 * binding once, clearing the page's view fields and detaching the three listeners.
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

public class PagerEnterNewPhone_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  public PagerEnterNewPhone target;

  /**
   * Kept here so unbind can detach listeners after the page's fields are cleared. The two protocol
   * views have no page field at all.
   */
  public View viewSubmit;

  public View viewProtocolUser;

  public View viewProtocolPrivacy;

  @UiThread
  public PagerEnterNewPhone_ViewBinding(final PagerEnterNewPhone target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type, and the quoted
    // text names the field in that error.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'",
        TextView.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'",
        ClearableEditText.class);
    target.cetSmsCode = Utils.findRequiredViewAsType(source, R.id.cet_sms_code,
        "field 'cetSmsCode'", ClearableEditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'",
        TextView.class);
    // Looked up once as a plain View and then cast, so the same view both fills tvSubmit and
    // receives the listener.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'next'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    viewSubmit = view;
    view.setOnClickListener(new NextClickListener(this, target));
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    target.checkbox = Utils.findRequiredViewAsType(source, selnelio.venus.R.id.checkbox,
        "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol_user, "method 'forwardProtocolUser'");
    viewProtocolUser = view;
    view.setOnClickListener(new UserProtocolClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_protocol_privacy, "method 'forwardProtocolPrivacy'");
    viewProtocolPrivacy = view;
    view.setOnClickListener(new PrivacyProtocolClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerEnterNewPhone target = this.target;
    // A second call fails here because the first call nulled target on the next line.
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

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewProtocolUser.setOnClickListener(null);
    viewProtocolUser = null;
    viewProtocolPrivacy.setOnClickListener(null);
    viewProtocolPrivacy = null;
  }
}
