/*
 * Action behind the look-ad tap in DialogSoundAd. Its call runs the dialog's lookAd through the
 * listener and returns null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class AdLookAdAction extends NamedAction {

    public final AdLookAdClickListener listener;

    public AdLookAdAction(AdLookAdClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.lookAd();
        return null;
    }
}
