package com.evvimex.zishuo.ui.videomake.preview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a click on the use-vip text by running useVip through an ActionRunner, with
 * checkLightClick as its only gate.
 */
public class FragPreviewMenu_ViewBinding$VipClickListener extends DebouncingOnClickListener {

    public final FragPreviewMenu menu;

    public FragPreviewMenu_ViewBinding$VipClickListener(FragPreviewMenu_ViewBinding binding, FragPreviewMenu target) {
        this.menu = target;
    }

    @Override
    public void doClick(View view) {
        final ActionTarget[] checks = new ActionTarget[1];
        final FragPreviewMenu_ViewBinding$VipClickListener$VipAction action =
                new FragPreviewMenu_ViewBinding$VipClickListener$VipAction(this, "useVip");
        // The action's name is the same text as the menu method it calls.
        final ActionRunner runner = new ActionRunner(menu, view, "", checks, action, true);
        // the check needs the runner, so it is filled in after the runner is built
        checks[0] = new FragPreviewMenu_ViewBinding$VipClickListener$VipCheck(this, "checkLightClick", runner);
        // onPreClick runs on every click. onPostClick runs only when proceed returns true.
        menu.onPreClick(runner);
        if (runner.proceed(true))
            menu.onPostClick(runner);
    }
}
