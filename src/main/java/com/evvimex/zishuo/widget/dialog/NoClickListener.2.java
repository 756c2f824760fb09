package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Runs no() through an ActionRunner with an empty check list. The result is ignored.
 */
public class NoClickListener extends ClickListenerBase {
    public NoClickListener(DialogRegionPicker_ViewBinding owner, DialogRegionPicker share) {
        this.share = share;
    }

    public final DialogRegionPicker share;

    @Override
    public void doClick(View view) {
        ActionRunner runner = new ActionRunner(share, view, "", new ActionTarget[]{
        }, new NoAction(this, "no"), true);

        runner.run(true);
    }
}
