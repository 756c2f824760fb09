/*
 * Action for the audio-play tap in DialogSoundVip. Its call has the dialog restart the preview
 * through playAudio and returns null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class VipPlayAudioAction extends NamedAction {

    public final VipPlayAudioClickListener listener;

    public VipPlayAudioAction(VipPlayAudioClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.playAudio();
        return null;
    }
}
