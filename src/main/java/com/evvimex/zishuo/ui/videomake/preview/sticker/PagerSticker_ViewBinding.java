/*
 * Finds eight pager views by id in the source layout and stores them on PagerSticker's fields,
 * including the title bar, player surface, play button, sticker container, the two VIP badges and
 * the recycler. unbind nulls the same fields so the pager no longer holds the views.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class PagerSticker_ViewBinding implements Unbinder {
  public PagerSticker target;

  @UiThread
  public PagerSticker_ViewBinding(PagerSticker target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.scPlayer = Utils.findRequiredViewAsType(source, R.id.sc_player, "field 'scPlayer'",
        SurfaceContainer.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.flSticker = Utils.findRequiredViewAsType(source, R.id.fl_sticker, "field 'flSticker'", FrameLayout.class);
    // The indicator is fetched as a plain View with no class check, since the pager only needs
    // View methods on it.
    target.vIndicator = Utils.findRequiredView(source, R.id.v_indicator, "field 'vIndicator'");
    target.ivStickerLibVip = Utils.findRequiredViewAsType(source, R.id.iv_sticker_lib_vip, "field 'ivStickerLibVip'", ImageView.class);
    target.ivStickerLocalVip = Utils.findRequiredViewAsType(source, R.id.iv_sticker_local_vip, "field 'ivStickerLocalVip'",
        ImageView.class);
    target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'rvSticker'",
        RecyclerViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerSticker target = this.target;
    // A second unbind throws, because the first one nulled target just below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.titleBar = null;
    target.scPlayer = null;
    target.ivPlay = null;
    target.flSticker = null;
    target.vIndicator = null;
    target.ivStickerLibVip = null;
    target.ivStickerLocalVip = null;
    target.rvSticker = null;
  }
}
