/*
 * Handles debounced taps on the date picker's ok button. doClick wraps yes() in a YesAction inside
 * an ActionRunner and calls the dialog's onPreClick. It runs onPostClick only when proceed returns
 * true.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class YesClickListener extends DebouncingOnClickListener {

    public final DialogDatePicker picker;

    public YesClickListener(DialogDatePicker_ViewBinding binding, DialogDatePicker target) {
        this.picker = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(picker, view, "", new ActionTarget[0], new YesAction(this, "yes"), true);
        picker.onPreClick(binder);
        if (binder.proceed(true)) {
            picker.onPostClick(binder);
        }
    }

}
