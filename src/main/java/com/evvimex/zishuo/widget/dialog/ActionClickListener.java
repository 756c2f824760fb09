/*
 * Handles a debounced click on the download dialog's action button. It wraps DialogDownLoad.action
 * in an ActionRunner that has no checks, runs the dialog's pre-click hook first, and runs its
 * post-click hook only when proceed returns true.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ActionClickListener extends DebouncingOnClickListener {
    public final DialogDownLoad dialog;

    public ActionClickListener(final DialogDownLoad_ViewBinding binding, DialogDownLoad dialog) {
        this.dialog = dialog;
    }

    @Override
    public void doClick(View source) {
        ActionRunner runner = new ActionRunner(dialog, source, "", new ActionTarget[0], new ActionTask(this, "action"), true);
        dialog.onPreClick(runner);
        if (runner.proceed(true)) {
            dialog.onPostClick(runner);
        }
    }
}
