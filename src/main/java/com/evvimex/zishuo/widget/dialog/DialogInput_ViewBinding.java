/*
 * Assigns the input dialog's edit field, counter and submit button from the layout. Submit clicks
 * go through SubmitClickListener, which puts a light-click check before calling submit. unbind
 * clears all three fields and removes the click listener from the kept submit view.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class DialogInput_ViewBinding implements Unbinder {

    public DialogInput target;

    public View submitView;

    @UiThread
    public DialogInput_ViewBinding(DialogInput target, View source) {
        this.target = target;

        target.editInput = Utils.findRequiredViewAsType(source, R.id.edit_input, "field 'editInput'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_dialog_input, "field 'tvCount'", TextView.class);

        // The same view serves as the click target and, after the typed lookup, as the tvSubmit
        // field.
        submitView = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
        target.tvSubmit = Utils.findRequiredViewAsType(submitView, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        submitView.setOnClickListener(new SubmitClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogInput target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editInput = null;
        target.tvCount = null;
        target.tvSubmit = null;

        // Removing the listener drops the button's reference to the dialog through
        // SubmitClickListener.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
