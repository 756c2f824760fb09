package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Sends a click on the alipay button to DialogPayMethod.aliPay through an ActionRunner.
 */
public class AliPayClickListener extends ClickListenerBase {

    public final DialogPayMethod dialog;

    public AliPayClickListener(DialogPayMethod_ViewBinding binding, DialogPayMethod target) {
        this.dialog = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(dialog, view, "", new ActionTarget[0], new AliPayAction(this, "aliPay"), true);
        dialog.preClick();
        // preClick always runs, but postClick runs only when execute returns true.
        if (binder.execute(true)) {
            dialog.postClick();
        }
    }

}
