/*
 * Handles avatar clicks after debouncing. Each click builds an ActionRunner around the holder with
 * one check, CheckLightClickAction, and the JumpUcAction, then runs proceed(true) between the
 * holder's pre- and post-click hooks.
 */
package com.evvimex.zishuo.ui.main.discovery;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class JumpUcClickListener extends DebouncingOnClickListener {

    public final AdapterVideoPager.VH holder;

    public JumpUcClickListener(AdapterVideoPager$VH_ViewBinding adapterVideoPager$VH_ViewBinding, AdapterVideoPager.VH holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        // The check array starts empty and is filled after the runner exists, because the check
        // needs the runner itself.
        ActionTarget[] checks = new ActionTarget[1];
        JumpUcAction action = new JumpUcAction(this, "jumpUc");
        ActionRunner runner = new ActionRunner(holder, v, "", checks, action, true);
        checks[0] = new CheckLightClickAction(this, "checkLightClick", runner);
        // onPreClick runs before the runner, and onPostClick runs only when proceed returns true.
        holder.onPreClick(runner);
        if (runner.proceed(true)) {
            holder.onPostClick(runner);
        }
    }
}
