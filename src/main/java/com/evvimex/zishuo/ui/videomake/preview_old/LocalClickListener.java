/*
 * Handles taps on the local-import button. It builds an ActionRunner tagged import_local that
 * carries two checks, review and then light-click, around the local action. The run is wrapped in
 * the editor's pre-click hook and, only when proceed(true) returns true, its post-click hook.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class LocalClickListener extends DebouncingOnClickListener {

    public final PagerStickerEdit edit;

    public LocalClickListener(PagerStickerEdit_ViewBinding binding, PagerStickerEdit target) {
        this.edit = target;
    }

    @Override
    public void doClick(View v) {
        ActionTarget[] targets = new ActionTarget[2];
        ActionRunner runner = new ActionRunner(edit,
                v,
                "import_local",
                targets,
                new LocalClickAction(this, "onLocalClick", v),
                true);
        // Both checks take the runner, so they are built after it. The review check goes in slot 0
        // and the light-click check in slot 1.
        targets[0] = new LocalReviewCheck(this, "checkReview", runner);
        targets[1] = new LocalLightCheck(this, "checkLightClick", runner);

        edit.onPreClick(runner);
        if (runner.proceed(true)) {
            edit.onPostClick(runner);
        }

    }

}
