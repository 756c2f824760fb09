/*
 * Debounced click handler for the date picker's yes button. Each click builds an ActionRunner with
 * no checks that runs YesTask; unlike the submit and action listeners, it calls no pre-click or
 * post-click hooks.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class YesClickListener extends DebouncingOnClickListener {
    public final DialogDatePicker picker;

    public YesClickListener(final DialogDatePicker_ViewBinding binding, DialogDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void doClick(View source) {
        new ActionRunner(picker, source, "", new ActionTarget[0], new YesTask(this, "yes"), true).proceed(true);
    }
}
