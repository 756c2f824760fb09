/*
 * Connects the page that checks the new SMS code to its inflated layout. The constructor looks up
 * each required view, stores it in the page's fields, and attaches click listeners to the submit
 * button and the two agreement links. unbind undoes this by clearing the page's fields and
 * removing the listeners. It may run only once per binding.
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

public class PagerCheckNewSmsCode_ViewBinding implements Unbinder {
    public PagerCheckNewSmsCode target;
    /**
     * These three views are kept only so that unbind can detach their listeners later.
     */
    public View viewSubmit;
    public View viewProtocolUser;
    public View viewProtocolPrivacy;

    @UiThread
    public PagerCheckNewSmsCode_ViewBinding(PagerCheckNewSmsCode pagerCheckNewSmsCode, View view) {
        this.target = pagerCheckNewSmsCode;
        // Each required lookup throws when the id is missing or the view has another type, so a
        // layout that lacks one of these views fails here rather than at first use.
        pagerCheckNewSmsCode.titleBar = Utils.findRequiredViewAsType(view, R.id.title_bar, "field 'titleBar'", AppTitleBar.class);
        pagerCheckNewSmsCode.tvDesc = Utils.findRequiredViewAsType(view, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        pagerCheckNewSmsCode.cetPhone = Utils.findRequiredViewAsType(view, R.id.cet_phone, "field 'cetPhone'", ClearableEditText.class);
        pagerCheckNewSmsCode.cetSmsCode = Utils.findRequiredViewAsType(view, R.id.cet_sms_code, "field 'cetSmsCode'", ClearableEditText.class);
        pagerCheckNewSmsCode.tvGetCode = Utils.findRequiredViewAsType(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        View submitView = Utils.findRequiredView(view, R.id.tv_submit, "field 'tvSubmit' and method 'bindPhone'");
        // Searching the found view for its own id returns that same view, so tvSubmit and
        // viewSubmit end up as one object.
        pagerCheckNewSmsCode.tvSubmit = Utils.findRequiredViewAsType(submitView, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        this.viewSubmit = submitView;
        submitView.setOnClickListener(new PagerCheckNewSmsCode_ViewBinding$SubmitClickListener(this, pagerCheckNewSmsCode));
        pagerCheckNewSmsCode.vLine1 = Utils.findRequiredView(view, R.id.v_line1, "field 'vLine1'");
        pagerCheckNewSmsCode.checkbox = Utils.findRequiredViewAsType(view, selnelio.venus.R.id.checkbox, "field 'checkbox'", CheckBox.class);
        // The two links get click listeners but no field on the page.
        viewProtocolUser = Utils.findRequiredView(view, R.id.tv_protocol_user, "method 'forwardProtocolUser'");
        viewProtocolUser.setOnClickListener(new PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener(this, pagerCheckNewSmsCode));
        viewProtocolPrivacy = Utils.findRequiredView(view, R.id.tv_protocol_privacy, "method 'forwardProtocolPrivacy'");
        viewProtocolPrivacy.setOnClickListener(new PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener(this, pagerCheckNewSmsCode));
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerCheckNewSmsCode pagerCheckNewSmsCode = this.target;
        // target also serves as the bound flag. It is cleared first, so a second call finds null
        // and throws.
        if (pagerCheckNewSmsCode != null) {
            this.target = null;
            pagerCheckNewSmsCode.titleBar = null;
            pagerCheckNewSmsCode.tvDesc = null;
            pagerCheckNewSmsCode.cetPhone = null;
            pagerCheckNewSmsCode.cetSmsCode = null;
            pagerCheckNewSmsCode.tvGetCode = null;
            pagerCheckNewSmsCode.tvSubmit = null;
            pagerCheckNewSmsCode.vLine1 = null;
            pagerCheckNewSmsCode.checkbox = null;
            // The listeners are removed so the views no longer reach the page through them.
            this.viewSubmit.setOnClickListener(null);
            this.viewSubmit = null;
            this.viewProtocolUser.setOnClickListener(null);
            this.viewProtocolUser = null;
            this.viewProtocolPrivacy.setOnClickListener(null);
            this.viewProtocolPrivacy = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
