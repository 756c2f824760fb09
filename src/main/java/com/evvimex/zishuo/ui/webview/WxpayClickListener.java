/*
 * Routes a debounced tap to DialogPayMethod.wxpay. doClick wraps the call in a WxpayAction inside
 * an ActionRunner and runs the dialog's onPreClick hook. It calls onPostClick only when proceed
 * returns true.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class WxpayClickListener extends DebouncingOnClickListener {

    public final DialogPayMethod dialog;

    public WxpayClickListener(DialogPayMethod_ViewBinding binding, DialogPayMethod target) {
        this.dialog = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(dialog, view, "", new ActionTarget[0], new WxpayAction(this, "wxpay"), true);
        dialog.onPreClick(binder);
        if (binder.proceed(true)) {
            dialog.onPostClick(binder);
        }
    }

}
