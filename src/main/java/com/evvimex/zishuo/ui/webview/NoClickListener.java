/*
 * Handles debounced taps on the date picker's cancel button. doClick wraps no() in a NoAction
 * inside an ActionRunner and calls the dialog's onPreClick. It runs onPostClick only if proceed
 * returns true.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class NoClickListener extends DebouncingOnClickListener {

    public final DialogDatePicker picker;

    public NoClickListener(DialogDatePicker_ViewBinding binding, DialogDatePicker target) {
        this.picker = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(picker, view, "", new ActionTarget[0], new NoAction(this, "no"), true);
        picker.onPreClick(binder);
        if (binder.proceed(true)) {
            picker.onPostClick(binder);
        }
    }

}
