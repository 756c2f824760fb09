/*
 * Connects a PagerStickerEdit to its inflated layout. The constructor looks up each required view
 * by id, stores it in the editor's fields, and attaches debounced click listeners to the play,
 * library and local views. Those three clickable views are also kept here so unbind() can detach
 * their listeners later. unbind() reverses the work exactly once, nulling the editor's view fields
 * and removing the listeners.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.ui.videomake.preview_old.sticker_control.StickerControlView;

import butterknife.internal.Utils;

public class PagerStickerEdit_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() sets it to null and relies on that to reject a second call.
     */
    public PagerStickerEdit target;

    public View playView;

    public View libraryView;

    public View localView;

    @UiThread
    public PagerStickerEdit_ViewBinding(PagerStickerEdit target, View source) {
        this.target = target;

        View view;
        // These Utils lookups throw IllegalStateException naming the quoted field or method when
        // source lacks the id. A layout missing any of these views therefore fails here, when the
        // binding is created.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        view = Utils.findRequiredView(source, R.id.iv_sticker_play, "field 'ivStickerPlay' and method 'onPlayClick'");
        // The play view is both a field and a click target, so it is found once untyped and then
        // cast to ImageView; castView fails if it is another class.
        target.ivStickerPlay = Utils.castView(view, R.id.iv_sticker_play, "field 'ivStickerPlay'", ImageView.class);
        playView = view;
        view.setOnClickListener(new PlayClickListener(this, target));
        target.vSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.v_surface_container, "field 'vSurfaceContainer'", SurfaceContainer.class);
        target.vStickerControlView = Utils.findRequiredViewAsType(source, R.id.v_sticker_control_view, "field 'vStickerControlView'", StickerControlView.class);
        target.vIndicator = Utils.findRequiredView(source, R.id.v_indicator, "field 'vIndicator'");
        target.rvSticker = Utils.findRequiredViewAsType(source, R.id.rv_sticker, "field 'rvSticker'", RecyclerViewWrapper.class);
        target.ivStickerLibVip = Utils.findRequiredViewAsType(source, R.id.iv_sticker_lib_vip, "field 'ivStickerLibVip'", ImageView.class);
        target.ivStickerLocalVip = Utils.findRequiredViewAsType(source, R.id.iv_sticker_local_vip, "field 'ivStickerLocalVip'", ImageView.class);

        // These two views are only click targets, and no editor field holds them, so this binding
        // keeps the only references used for unbinding.
        view = Utils.findRequiredView(source, R.id.ll_sticker_lib, "method 'onLibraryClick'");
        libraryView = view;
        view.setOnClickListener(new LibraryClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.ll_sticker_local, "method 'onLocalClick'");
        localView = view;
        view.setOnClickListener(new LocalClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerStickerEdit target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.ivStickerPlay = null;
        target.vSurfaceContainer = null;
        target.vStickerControlView = null;
        target.vIndicator = null;
        target.rvSticker = null;
        target.ivStickerLibVip = null;
        target.ivStickerLocalVip = null;

        // Clearing the listeners drops their edit reference to the editor along with them.
        playView.setOnClickListener(null);
        playView = null;
        libraryView.setOnClickListener(null);
        libraryView = null;
        localView.setOnClickListener(null);
        localView = null;
    }
}
