/*
 * A named action that the WeChat listener runs. Calling it invokes wechat on that listener's share
 * dialog and returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class WechatAction extends NamedAction {
    public final WechatClickListener owner;

    public WechatAction(WechatClickListener owner, String functionName) {
        super(functionName);
        this.owner = owner;
    }

    @Override
    public Object call() {
        this.owner.share.wechat();
        return null;
    }
}
