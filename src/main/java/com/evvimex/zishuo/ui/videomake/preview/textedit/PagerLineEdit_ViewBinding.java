/*
 * Finds the title bar by id in the inflated page and stores it in PagerLineEdit.titleBar, failing
 * if it is missing or of another type. unbind clears it and throws on a second call.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class PagerLineEdit_ViewBinding implements Unbinder {
  public PagerLineEdit target;

  @UiThread
  public PagerLineEdit_ViewBinding(PagerLineEdit target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerLineEdit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
  }
}
