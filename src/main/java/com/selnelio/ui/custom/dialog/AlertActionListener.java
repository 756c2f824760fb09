/*
 * Dialog callback base whose yes and cancel dismiss the dialog and then forward the same call to
 * an optional wrapped listener, so listeners can be chained; dismiss only forwards.
 */
package com.selnelio.ui.custom.dialog;

import com.selnelio.ui.base.DialogBase;

public abstract class AlertActionListener {

    private AlertActionListener wrapper;

    public AlertActionListener() {
    }

    public AlertActionListener(AlertActionListener wrapper) {
        this.wrapper = wrapper;
    }

    public void yes(DialogBase dialog) {
        dialog.dismiss();
        if (null != wrapper) {
            wrapper.yes(dialog);
        }
    }

    public void cancel(DialogBase dialog) {
        dialog.dismiss();
        if (null != wrapper) {
            wrapper.cancel(dialog);
        }
    }

    public void dismiss(DialogBase dialog) {
        if (null != wrapper) {
            wrapper.dismiss(dialog);
        }
    }
}
