package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Sends a click on the OK button to DialogDatePicker.yes through an ActionRunner.
 */
public class YesClickListener extends ClickListenerBase {

    public final DialogDatePicker picker;

    public YesClickListener(DialogDatePicker_ViewBinding binding, DialogDatePicker target) {
        this.picker = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(picker, view, "", new ActionTarget[0], new YesAction(this, "yes"), true);
        picker.preClick();
        // preClick always runs, but postClick runs only when execute returns true.
        if (binder.execute(true)) {
            picker.postClick();
        }
    }

}
