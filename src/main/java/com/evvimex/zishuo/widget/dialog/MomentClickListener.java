package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs the dialog's moment() through an ActionRunner that is given the light-click check for this
 * tap.
 */
public class MomentClickListener extends DebouncingOnClickListener {
    public MomentClickListener(DialogPublishShare_ViewBinding owner, DialogPublishShare share) {
        this.share = share;
    }

    public final DialogPublishShare share;

    @Override
    public void doClick(View view) {
        ActionTarget[] checks = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(share, view, "", checks, new MomentAction(this, "moment"), true);
        // the check needs the runner, so it is filled in once the runner exists
        checks[0] = new MomentLightClickCheck(this, "checkLightClick", runner);

        share.onPreClick(runner);
        // onPreClick always runs first, and onPostClick only when the runner returns true.
        if (runner.proceed(true)) {
            share.onPostClick(runner);
        }
    }
}
