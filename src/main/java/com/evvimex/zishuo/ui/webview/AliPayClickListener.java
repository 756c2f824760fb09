/*
 * Routes a debounced tap to DialogPayMethod.aliPay. doClick wraps the call in an AliPayAction
 * inside an ActionRunner and runs the dialog's onPreClick hook. It calls onPostClick only when
 * proceed returns true.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class AliPayClickListener extends DebouncingOnClickListener {

    public final DialogPayMethod dialog;

    public AliPayClickListener(DialogPayMethod_ViewBinding binding, DialogPayMethod target) {
        this.dialog = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(dialog, view, "", new ActionTarget[0], new AliPayAction(this, "aliPay"), true);
        dialog.onPreClick(binder);
        if (binder.proceed(true)) {
            dialog.onPostClick(binder);
        }
    }

}
