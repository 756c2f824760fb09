/*
 * Handles debounced taps on a prompt row's use view. It builds an ActionRunner whose only check is
 * UseLightClickCheck and whose action is UseAction, and wraps proceed in the holder's pre-click
 * and post-click hooks.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class UseClickListener extends DebouncingOnClickListener {
    @Override
    public void doClick(final View v) {
        // A one-slot array, filled once the runner exists, because the check needs a reference to
        // that runner.
        final ActionTarget[] checks = new ActionTarget[1];
        final UseAction action = new UseAction(this, "use");
        final ActionRunner runner = new ActionRunner(holder, v, "", checks, action, true);
        checks[0] = new UseLightClickCheck(this, "checkLightClick", runner);

        // onPreClick runs on every click before proceed. onPostClick runs only after proceed returns
        // true.
        holder.onPreClick(runner);

        if (runner.proceed(true)) {
            holder.onPostClick(runner);
        }
    }

    public UseClickListener(final PromptLibAdapter$VH_ViewBinding binding, final PromptLibAdapter.VH holder) {
        this.holder = holder;
    }

    public final PromptLibAdapter.VH holder;
}
