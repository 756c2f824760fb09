package unnamed;

import android.support.annotation.NonNull;

import com.evvimex.zishuo.ui.main.ActMain;
import com.evvimex.zishuo.ui.videomake.module.ModuleMake;
import com.evvimex.zishuo.ui.videomake.module.SaveDaemon;
import com.evvimex.zishuo.ui.videomake.preview.PreviewHelper;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.widget.dialog.DialogPriorityAlertDialog;

/**
 * Answer to the resume prompt on the main page: continuing opens the saved draft in the editor
 * with its VIP flags, declining drops the draft and its files.
 */
public class ResumeDraftCallback extends DialogPriorityAlertDialog.DialogCallback {

    public final ActMain host;
    public final TextPackage draft;

    public ResumeDraftCallback(ActMain host, TextPackage draft) {
        this.host = host;
        this.draft = draft;
    }

    @Override
    public void onPositiveClick(@NonNull BaseDialog d) {
        super.onPositiveClick(d);
        boolean[] vip = SaveDaemon.getSavedVip();
        if (vip != null) {
            PreviewHelper.restoreVipElementFlags(vip);
        }
        host.dispatchActivity(ModuleMake.createIntent(host.getAppContext(), draft), 0, null);
    }

    @Override
    public void onNegativeClick(@NonNull BaseDialog d) {
        super.onNegativeClick(d);
        SaveDaemon.clearAll();
    }
}
