/*
 * Binds the date picker's three wheels and attaches the yes and no buttons to debounced listeners,
 * which route clicks into the dialog's yes and no methods. The button views are kept in fields, so
 * unbind can detach their listeners as well as clear the wheel fields.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.wheel.WheelTextView;

import butterknife.internal.Utils;

public class DialogDatePicker_ViewBinding implements Unbinder {

    public DialogDatePicker target;

    public View yesView;
    public View noView;

    @UiThread
    public DialogDatePicker_ViewBinding(DialogDatePicker target, View source) {
        this.target = target;

        target.year = Utils.findRequiredViewAsType(source, R.id.year, "field 'year'", WheelTextView.class);
        target.month = Utils.findRequiredViewAsType(source, R.id.month, "field 'month'", WheelTextView.class);
        target.day = Utils.findRequiredViewAsType(source, R.id.day, "field 'day'", WheelTextView.class);

        // The description string is the text used in the error when the view is absent from the
        // layout.
        yesView = Utils.findRequiredView(source, R.id.yes, "method 'yes'");
        yesView.setOnClickListener(new YesClickListener(this, target));

        noView = Utils.findRequiredView(source, R.id.no, "method 'no'");
        noView.setOnClickListener(new NoClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogDatePicker target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.year = null;
        target.month = null;
        target.day = null;

        // Detaching the listeners stops a late click from reaching a dialog whose fields are
        // already null.
        yesView.setOnClickListener(null);
        yesView = null;

        noView.setOnClickListener(null);
        noView = null;
    }
}
