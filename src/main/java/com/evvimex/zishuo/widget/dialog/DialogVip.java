/*
 * A priority-1 dialog, centred and sized 269 by 276 dp, laid out from dialog_vip. Once the layout
 * is attached, ButterKnife binds it, which wires the close view to VipCloseListener through
 * DialogVip_ViewBinding.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPriorityDialogBase;

import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class DialogVip extends LocalPriorityDialogBase {
  public DialogVip(@NonNull ViewComponent pageHost) {
    super(pageHost);
    setSize(ViewUtils.dpToPx(pageHost.getAppContext(), 269.0F), ViewUtils.dpToPx(pageHost.getAppContext(), 276.0F));
    setGravity(Gravity.CENTER);
    setLayoutStyle(R.layout.dialog_vip);
    setOptions(true, false, false, 0.5F, R.style.alert_Dialog);
    setPriority(1);
  }

  @Override
  public void onLayoutAttached(View view) {
    ButterKnife.bind(this, view);
  }
  
  /**
   * Delegates to the base class's dismissIfAllowed, which decides whether the dialog goes away.
   */
  public void close() {
    dismissIfAllowed();
  }
}
