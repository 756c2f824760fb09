/*
 * Fills the fragment's recycler, state views and root layout from the inflated source view, and
 * routes clicks on the refresh button to refreshClick through a debounced RefreshClickListener.
 * unbind nulls those fields and detaches the click listener, and a second unbind throws because
 * target was already cleared.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.pingplusplus.android.R;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

public class FragStickerList_ViewBinding implements Unbinder
{
    public FragStickerList target;

    public View refreshButton;

    @UiThread
    public FragStickerList_ViewBinding(FragStickerList target, View source)
    {
        this.target = target;

        target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", ZsDefaultRecyclerView.class);
        target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
        target.llNoData = Utils.findRequiredViewAsType(source, R.id.ll_no_data, "field 'llNoData'", LinearLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);

        // refreshButton is kept here so unbind can remove its listener; the fragment holds no
        // reference to it.
        refreshButton = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refreshClick'");
        refreshButton.setOnClickListener(new RefreshClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind()
    {
        FragStickerList target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvBg = null;
        target.llNoNetwork = null;
        target.llNoData = null;
        target.clRoot = null;

        // Detaching the listener drops its reference to the fragment.
        refreshButton.setOnClickListener(null);
        refreshButton = null;
    }
}
