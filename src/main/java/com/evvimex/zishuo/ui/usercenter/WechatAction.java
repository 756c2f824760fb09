/*
 * Named action whose call runs loginByWx on the ActLogin held by its WechatClickListener and then
 * returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class WechatAction extends NamedAction {

    public final WechatClickListener listener;

    public WechatAction(WechatClickListener target, String name) {
        super(name);
        listener = target;
    }

    @Override
    public Object call() {
        listener.login.loginByWx();
        return null;
    }
}
