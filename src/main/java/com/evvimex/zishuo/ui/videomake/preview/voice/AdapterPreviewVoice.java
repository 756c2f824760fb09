/*
 * Shows the selectable voices in the video preview as a single-choice list. The locally added
 * original voice sits first and starts checked. A tap goes to onItemClick, which either checks the
 * item directly or, for an ad-locked voice a non-vip user has not yet unlocked, opens a
 * DialogPreviewAd with a VoiceAdUnlockListener instead. onItemCheckChange forwards the voice to
 * IPreviewCallBack.onVoiceChanged only when fromUser is set, and only once the host is visible.
 * VH.refreshView draws each row's icon, selection border, name and ad or vip tag.
 */
package com.evvimex.zishuo.ui.videomake.preview.voice;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MVoice;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.style.AdapterPreviewStyle;

import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;
import unnamed.VoiceAdUnlockListener;

public class AdapterPreviewVoice extends HostedBindingAdapter<MVoice, AdapterPreviewVoice.VH> {

    /**
     * The corner radius in pixels, converted from 4dp once in the constructor.
     */
    public int imageRadius;
    public GlideLoader imageLoader;
    public IPreviewCallBack callBack;
    /**
     * Changed here only together with check(position). It is used to ignore taps on the item
     * already selected.
     */
    public int selectedPosition;
    /**
     * Holds the latest ad dialog. Each tap on a locked voice creates a new one.
     */
    public DialogPreviewAd adDialog;

    public AdapterPreviewVoice(@NonNull ViewComponent host, @NonNull IPreviewCallBack callBack) {
        super(host);
        this.imageRadius = ViewUtils.dpToPx(host.getTheActivity(), 4f);
        this.callBack = callBack;
        this.imageLoader = GlideLoader.with(host);
        // The check mode is set before check(0), so at most one item is checked.
        setCheckMode(CheckMode.Single, 1);
        // The original voice is added before any other items, so it is at index 0 and matches both
        // check(0) and selectedPosition 0.
        addItem(MVoice.ORIGINAL_VOICE);
        check(0);
        selectedPosition = 0;
    }

    @Override
    public VH onCreateHolder(View itemView, int viewType) {
        return createHolder(itemView);
    }

    public VH createHolder(View itemView) {
        return new VH(itemView, host);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_preview_voice_adapter;
    }

    @Override
    public boolean onItemCheckChange(MVoice voice, int position, boolean fromUser) {
        super.onItemCheckChange(voice, position, fromUser);
        if (fromUser) {
            // postVisible defers the callback until the host is visible.
            host.postVisible(() -> callBack.onVoiceChanged(voice));
        }
        return true;
    }

    @Override
    public void onItemUpdate(VH holder, MVoice item, int position) {
        holder.refreshView(item, position);
    }

    @Override
    public void onItemClick(VH holder, MVoice voice, int position) {
        // Taps on the current item do nothing, which also keeps the ad dialog from opening again
        // for it.
        if (selectedPosition == position) {
            return;
        }
        // Only non-vip users meet the ad lock. Vip users, and voices whose adUnlock is not 1, go
        // straight to the plain selection branch.
        if (!NativeUser.getInstance().isVip() && voice.adUnlock == 1) {
            //判断已点击的广告中是否包含此id
            if (DialogPreviewAd.clickedAdKeys.contains(voice.id)) {
                AdapterPreviewStyle.styleChangeConfirmed = true;
                check(position);
                selectedPosition = position;
            } else {
                //显示广告
                adDialog = new DialogPreviewAd(host, 2, new VoiceAdUnlockListener(this, position, voice));
                adDialog.showDialog();

            }
        } else {
            AdapterPreviewStyle.styleChangeConfirmed = true;
            check(position);
            selectedPosition = position;
        }
    }

    public class VH extends LocalRvHolderBase<MVoice> {
        public ImageView ivIcon;
        public View vBorder;
        public ImageView ivTag;
        public TextView tvName;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);
        }

        private void refreshView(MVoice info, int position) {

            if (!TextUtils.isEmpty(info.imageUrl)) {
                // An empty URL skips the loader and sets the placeholder icon directly. A
                // non-empty URL passes the same icon to the loader.
                imageLoader.loadRoundedCorners(ivIcon, info.imageUrl, imageRadius, R.mipmap.ic_empty_icon);
            } else {
                ivIcon.setImageResource(R.mipmap.ic_empty_icon);
            }
            // The border follows the adapter's check state, not selectedPosition.
            vBorder.setVisibility(AdapterPreviewVoice.this.isItemChecked(position) ? View.VISIBLE : View.GONE);
            tvName.setText(info.name);
            //VIP用户不显示标签
            if (NativeUser.getInstance().isVip()) {
                ivTag.setVisibility(View.GONE);
            } else {
                // Ad lock outranks vip: an ad-locked voice shows the ad tag until its id is in
                // clickedAdKeys and never shows the vip tag. Other voices show the vip tag only
                // when needVip is 1.
                if (info.adUnlock == 1) {
                    //根据是否点击过广告，来显示是否可用
                    if (DialogPreviewAd.clickedAdKeys.contains(info.id)) {
                        ivTag.setVisibility(View.GONE);
                    } else {
                        ivTag.setVisibility(View.VISIBLE);
                        ivTag.setImageResource(R.mipmap.ic_ad_sign);
                    }
                } else {
                    if (info.needVip == 1) {
                        ivTag.setVisibility(View.VISIBLE);
                        ivTag.setImageResource(R.mipmap.ic_vip_sign);
                    } else {
                        ivTag.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
