/*
 * Action behind the open-VIP tap in DialogSoundAd. Its call runs the dialog's openVip through the
 * listener and returns null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class AdOpenVipAction extends NamedAction {

    public final AdOpenVipClickListener listener;

    public AdOpenVipAction(AdOpenVipClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.openVip();
        return null;
    }
}
