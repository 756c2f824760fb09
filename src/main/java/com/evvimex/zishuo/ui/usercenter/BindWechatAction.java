/*
 * Wraps ActBindInfo.bindWechat as the named action that an ActionRunner executes; call runs it and
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action that calls {@link ActBindInfo#bindWechat()}.
 */
public class BindWechatAction extends NamedAction {

    public final BindWechatListener listener;

    public BindWechatAction(BindWechatListener listener, String defined) {
        super(defined);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.activity.bindWechat();
        return null;
    }
}
