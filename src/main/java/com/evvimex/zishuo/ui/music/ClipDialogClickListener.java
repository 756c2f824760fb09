/*
 * Debounced click handler for the clip button: each click builds a fresh runner around a
 * ClipDialogAction and a one-element check array, and runs it between the holder's pre- and
 * post-click hooks.
 */
package com.evvimex.zishuo.ui.music;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ClipDialogClickListener extends DebouncingOnClickListener {

    public final MusicDetailAdapter.VH holder;
    public ClipDialogClickListener(MusicDetailAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public void doClick(View v) {
        ActionTarget[] actions = new ActionTarget[1];
        final ActionRunner runner = new ActionRunner(holder, v, "", actions, new ClipDialogAction(this, "showClipDialog"), true);
        // The check needs the runner, so the array slot is filled only after the runner is built,
        // but before proceed runs.
        actions[0] = new ClipDialogCheck(this, "checkLightClick", runner);
        // onPreClick runs before the runner; onPostClick runs only when proceed returns true.
        holder.onPreClick(runner);
        if (runner.proceed(true)) {
            holder.onPostClick(runner);
        }
    }
}
