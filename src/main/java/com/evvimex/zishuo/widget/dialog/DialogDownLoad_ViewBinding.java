/*
 * Fills the download dialog's progress bar, label and button fields by id, and sends the button's
 * clicks through ActionClickListener to the dialog's action method. unbind clears the fields and
 * removes that listener.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogDownLoad_ViewBinding implements Unbinder {

    public DialogDownLoad target;

    public View actionView;

    @UiThread
    public DialogDownLoad_ViewBinding(DialogDownLoad target, View source) {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);

        actionView = Utils.findRequiredView(source, R.id.bt_action, "field 'btAction' and method 'action'");
        // The typed lookup starts from actionView itself, which matches because findViewById
        // checks a view's own id before searching its children.
        target.btAction = Utils.findRequiredViewAsType(actionView, R.id.bt_action, "field 'btAction'", Button.class);
        actionView.setOnClickListener(new ActionClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogDownLoad target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.tvProgress = null;
        target.btAction = null;

        // Removing the listener drops the button's reference to the dialog through
        // ActionClickListener.
        actionView.setOnClickListener(null);
        actionView = null;
    }
}
