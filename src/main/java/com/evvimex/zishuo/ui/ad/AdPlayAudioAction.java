/*
 * Action for the audio-play tap in DialogSoundAd. Its call asks the dialog to restart the preview
 * through playAudio, then returns null.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.NamedAction;

public class AdPlayAudioAction extends NamedAction {

    public final AdPlayAudioClickListener listener;

    public AdPlayAudioAction(AdPlayAudioClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.dialog.playAudio();
        return null;
    }
}
