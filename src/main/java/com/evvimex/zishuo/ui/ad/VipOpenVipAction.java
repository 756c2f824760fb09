/*
 * Action for the open-VIP tap in DialogSoundVip. Its call invokes the dialog's openVip through the
 * owning listener and returns null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class VipOpenVipAction extends NamedAction {

    public final VipOpenVipClickListener listener;

    public VipOpenVipAction(VipOpenVipClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.openVip();
        return null;
    }
}
