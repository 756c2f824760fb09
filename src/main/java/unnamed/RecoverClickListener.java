package unnamed;

import android.content.DialogInterface;

import com.selnelio.ui.base.ActivityBase;

/**
 * Recover button of the crash dialog: the screen that failed is closed.
 */
public class RecoverClickListener implements DialogInterface.OnClickListener {
    public final ActivityBase activity;

    public RecoverClickListener(ActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
