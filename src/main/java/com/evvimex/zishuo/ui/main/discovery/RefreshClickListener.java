/*
 * Handles taps on the pager's refresh button. The DebouncingOnClickListener base forwards a tap to
 * doClick. doClick builds an ActionRunner around a RefreshAction and one LightClickCheck target,
 * calls onPreClick on the pager, runs the runner, and calls onPostClick only when the runner
 * reports completion.
 */
package com.evvimex.zishuo.ui.main.discovery;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class RefreshClickListener extends DebouncingOnClickListener {

    public final ActVideoPager pager;

    /**
     * The binding argument is not kept; only the pager is used later.
     */
    public RefreshClickListener(ActVideoPager_ViewBinding binding, ActVideoPager pager) {
        this.pager = pager;
    }

    @Override
    public void doClick(View v) {
        // The array is created empty and filled after the runner exists, because LightClickCheck
        // needs that runner. The runner holds the same array, so it sees the filled slot.
        ActionTarget[] targets = new ActionTarget[1];
        RefreshAction restCall = new RefreshAction(this, "refreshPage");
        ActionRunner runner = new ActionRunner(pager, v, "", targets, restCall, true);
        ActionTarget lightTarget = new LightClickCheck(this, "checkLightClick", runner);
        targets[0] = lightTarget;
        // onPreClick runs on every click, before proceed.
        pager.onPreClick(runner);
        boolean complete = runner.proceed(true);
        // onPostClick is called here only when proceed reports completion.
        if (complete) {
            pager.onPostClick(runner);
        }
    }
}
