/*
 * Handles audio-play taps in DialogSoundVip after ButterKnife's debouncing drops rapid repeats.
 * Each tap builds its own ActionRunner combining VipPlayAudioAction with a single
 * VipPlayAudioLightCheck target.
 */
package com.evvimex.zishuo.ui.ad;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class VipPlayAudioClickListener extends DebouncingOnClickListener {

    public final DialogSoundVip dialog;

    public VipPlayAudioClickListener(DialogSoundVip_ViewBinding host, DialogSoundVip dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doClick(View v) {
        ActionTarget[] targets = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(dialog, v, "", targets, new VipPlayAudioAction(this, "playAudio"), true);
        // The slot is filled only after the runner exists because the check keeps that runner. The
        // runner shares this array object, so it sees the check.
        targets[0] = new VipPlayAudioLightCheck(this, "checkLightClick", runner);
        dialog.onPreClick(runner);
        // onPreClick always runs, and onPostClick runs only when proceed returns true.
        if (runner.proceed(true)) {
            dialog.onPostClick(runner);
        }
    }
}
