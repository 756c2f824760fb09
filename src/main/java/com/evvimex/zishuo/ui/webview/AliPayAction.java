/*
 * Wraps DialogPayMethod.aliPay as a NamedAction with the caller's tag, for AliPayClickListener to
 * run through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class AliPayAction extends NamedAction {

    public final AliPayClickListener outer;

    public AliPayAction(AliPayClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.dialog.aliPay();
        return null;
    }
}
