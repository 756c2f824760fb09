/*
 * Finds the recognition dialog's loading image and hint text by id, checks that each view has the
 * expected type, and stores them in the dialog's fields. unbind sets those fields back to null and
 * throws if it is called a second time.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogRecognize_ViewBinding implements Unbinder {
    public DialogRecognize target;

    @UiThread
    public DialogRecognize_ViewBinding(DialogRecognize target, View view) {
        this.target = target;

        // findRequiredViewAsType fails at bind time if the id is missing or the view is not the
        // given class.
        target.ivLoading = Utils.findRequiredViewAsType(view, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(view, R.id.tv_hint, "field 'tvHint'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Target is copied to a local so its fields can still be cleared after this.target is set
        // to null.
        DialogRecognize target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivLoading = null;
        target.tvHint = null;
    }
}
