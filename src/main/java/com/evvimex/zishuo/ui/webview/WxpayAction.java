/*
 * Wraps DialogPayMethod.wxpay as a NamedAction with the caller's tag, for WxpayClickListener to
 * run through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class WxpayAction extends NamedAction {

    public final WxpayClickListener outer;

    public WxpayAction(WxpayClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.dialog.wxpay();
        return null;
    }
}
