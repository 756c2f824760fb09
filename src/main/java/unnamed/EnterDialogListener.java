package unnamed;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What SimpleEnterDialog reports: the confirmed input, a cancel, and its dismissal. A cancel
 * closes the dialog unless overridden.
 */
public abstract class EnterDialogListener {

    public abstract void onConfirm(@NonNull BaseDialog dialog, @Nullable String input);

    public void onCancel(@NonNull BaseDialog dialog) {
        dialog.cancelIfAllowed();
    }

    public void onDismissed() {
    }
}
