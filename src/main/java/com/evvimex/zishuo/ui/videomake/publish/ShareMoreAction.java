/*
 * The action at the end of the share button's chain; call() runs PagerShare.shareMore and returns
 * null.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.NamedAction;

public class ShareMoreAction extends NamedAction {

    public final ShareClickListener listener;

    public ShareMoreAction(ShareClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override public Object call() {
        listener.target.shareMore();
        return null;
    }
}
