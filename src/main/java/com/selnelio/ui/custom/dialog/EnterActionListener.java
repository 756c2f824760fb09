/*
 * Dialog callback base: yes gets a string msg and, like cancel, dismisses the dialog, while
 * dismiss does nothing.
 */
package com.selnelio.ui.custom.dialog;

import com.selnelio.ui.base.DialogBase;

public abstract class EnterActionListener {

    public void yes(DialogBase dialog, String msg) {
        dialog.dismiss();
    }

    public void cancel(DialogBase dialog) {
        dialog.dismiss();
    }

    public void dismiss(DialogBase dialog) {
    }
}
