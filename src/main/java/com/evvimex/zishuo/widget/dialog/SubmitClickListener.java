/*
 * Debounced handler for the input dialog's submit button. Each click builds an ActionRunner
 * holding one CheckLightClickTask and a SubmitTask, then runs the dialog's pre-click hook. The
 * post-click hook runs only when proceed returns true.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class SubmitClickListener extends DebouncingOnClickListener {
    public final DialogInput input;

    public SubmitClickListener(final DialogInput_ViewBinding binding, DialogInput input) {
        this.input = input;
    }

    @Override
    public void doClick(View source) {
        ActionTarget[] targets = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(input, source, "", targets, new SubmitTask(this, "submit"), true);
        // The check needs the runner, so it is put into the array once the runner exists
        targets[0] = new CheckLightClickTask(this, "checkLightClick", runner);
        input.onPreClick(runner);
        if (runner.proceed(true)) {
            input.onPostClick(runner);
        }
    }
}
