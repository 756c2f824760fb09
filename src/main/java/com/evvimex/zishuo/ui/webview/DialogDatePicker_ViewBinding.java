/*
 * Connects a DialogDatePicker to its inflated layout. The constructor looks up the three wheels
 * and stores them on the dialog, then gives the ok and cancel buttons a YesClickListener and a
 * NoClickListener. unbind reverses all of it, and each binding can be unbound only once.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.wheel.WheelTextView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogDatePicker_ViewBinding implements Unbinder {
    public DialogDatePicker target;

    public View yesView;
    public View noView;

    @UiThread
    public DialogDatePicker_ViewBinding(final DialogDatePicker target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelTextView.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelTextView.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelTextView.class);
        // The button views are kept in yesView and noView so unbind can detach their listeners
        // later.
        view = Utils.findRequiredView(source, R.id.ok_button, "method 'yes'");
        yesView = view;
        view.setOnClickListener(new YesClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'no'");
        noView = view;
        view.setOnClickListener(new NoClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogDatePicker target = this.target;
        // A second unbind throws here, because target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.year = null;
        target.month = null;
        target.day = null;

        yesView.setOnClickListener(null);
        yesView = null;
        noView.setOnClickListener(null);
        noView = null;
    }
}
