/*
 * Attaches WxpayClickListener to wxpay_button and AliPayClickListener to alipay_button in a
 * DialogPayMethod's layout. Both views are kept so unbind can detach the listeners; unbind works
 * once and throws after that.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public final class DialogPayMethod_ViewBinding implements Unbinder {
    public DialogPayMethod target;

    public View wxpayView;
    public View aliPayView;

    @UiThread
    public DialogPayMethod_ViewBinding(final DialogPayMethod target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, naming the bound method in
        // the message.
        view = Utils.findRequiredView(source, R.id.wxpay_button, "method 'wxpay'");
        wxpayView = view;
        view.setOnClickListener(new WxpayClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.alipay_button, "method 'aliPay'");
        aliPayView = view;
        view.setOnClickListener(new AliPayClickListener(this, target));
    }

    @Override
    public void unbind() {
        DialogPayMethod target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes the null check above reject any later unbind.
        this.target = null;

        wxpayView.setOnClickListener(null);
        wxpayView = null;
        aliPayView.setOnClickListener(null);
        aliPayView = null;
    }
}
