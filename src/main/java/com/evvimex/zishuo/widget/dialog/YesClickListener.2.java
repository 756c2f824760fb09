package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Runs yes() through an ActionRunner with an empty check list, unlike the share buttons.
 */
public class YesClickListener extends ClickListenerBase {
    public YesClickListener(DialogRegionPicker_ViewBinding owner, DialogRegionPicker share) {
        this.share = share;
    }

    public final DialogRegionPicker share;

    @Override
    public void doClick(View view) {
        ActionRunner runner = new ActionRunner(share, view, "", new ActionTarget[]{
        }, new YesAction(this, "yes"), true);

        // The runner's result is ignored because nothing follows the run.
        runner.run(true);
    }
}
