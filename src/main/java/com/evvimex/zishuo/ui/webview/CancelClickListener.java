/*
 * Routes a debounced tap to DialogFilePicker.cancelDialog. doClick wraps the call in a
 * CancelAction inside an ActionRunner and runs the picker's onPreClick hook. It calls onPostClick
 * only when proceed returns true.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class CancelClickListener extends DebouncingOnClickListener {

    public final DialogFilePicker picker;

    public CancelClickListener(DialogFilePicker_ViewBinding binding, DialogFilePicker target) {
        this.picker = target;
    }

    @Override
    public void doClick(View view) {
        ActionRunner binder = new ActionRunner(picker, view, "", new ActionTarget[0], new CancelAction(this, "cancelDialog"), true);
        picker.onPreClick(binder);
        if (binder.proceed(true)) {
            picker.onPostClick(binder);
        }
    }

}
