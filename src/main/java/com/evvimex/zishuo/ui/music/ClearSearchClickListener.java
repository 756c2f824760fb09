/*
 * Handles clear_search_text clicks after debouncing. It builds an ActionRunner around the activity
 * with one light-click check and the ClearSearchAction, then runs proceed(true) between the
 * activity's pre- and post-click hooks.
 */
package com.evvimex.zishuo.ui.music;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ClearSearchClickListener extends DebouncingOnClickListener {

    public final ActChooseMusic music;

    public ClearSearchClickListener(ActChooseMusic_ViewBinding actChooseMusic_ViewBinding, ActChooseMusic target) {
        this.music = target;
    }

    @Override
    public void doClick(View v) {
        // The check slot is filled after the runner is built, because the check holds that runner.
        ActionTarget[] checks = new ActionTarget[1];
        ClearSearchAction action = new ClearSearchAction(this, "clearSearchText");
        ActionRunner runner = new ActionRunner(music, v, "", checks, action, true);
        checks[0] = new CheckLightClickAction(this, "checkLightClick", runner);
        // onPreClick always runs, and onPostClick runs only when proceed returns true.
        music.onPreClick(runner);
        if (runner.proceed(true)) {
            music.onPostClick(runner);
        }
    }
}
