package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PlayClickListener extends DebouncingOnClickListener {

    public final PagerStickerEdit edit;

    public PlayClickListener(PagerStickerEdit_ViewBinding binding, PagerStickerEdit target) {
        this.edit = target;
    }

    @Override
    public void doClick(View v) {
        // The array starts empty and is filled after the runner is built, because the check takes
        // the runner in its constructor.
        ActionTarget[] targets = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(edit, v, "", targets, new PlayClickAction(this, "onPlayClick"), true);
        targets[0] = new PlayLightCheck(this, "checkLightClick", runner);

        // onPreClick always runs. onPostClick runs only when proceed(true) returns true.
        edit.onPreClick(runner);
        if (runner.proceed(true)) {
            edit.onPostClick(runner);
        }

    }

}
