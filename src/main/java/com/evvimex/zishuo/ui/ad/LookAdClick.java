/*
 * Debounced click listener for look_ad. It builds an ActionRunner around LookAdAction with one
 * LookAdGuard and lets the dialog hook in before the runner proceeds. onPostClick is called only
 * when proceed returns true.
 */
package com.evvimex.zishuo.ui.ad;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class LookAdClick extends DebouncingOnClickListener {

  public final DialogPreviewAd dialog;

  public LookAdClick(DialogPreviewAd_ViewBinding binding, DialogPreviewAd dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View source) {
    ActionTarget[] guards = new ActionTarget[1];
    LookAdAction action = new LookAdAction(this, "lookAd");
    ActionRunner runner = new ActionRunner(dialog, source, "", guards, action, true);
    // The guard needs the runner, so the shared array is filled after the runner has been created.
    guards[0] = new LookAdGuard(this, "checkLightClick", runner);

    dialog.onPreClick(runner);
    if (runner.proceed(true)) {
      dialog.onPostClick(runner);
    }
  }
}
