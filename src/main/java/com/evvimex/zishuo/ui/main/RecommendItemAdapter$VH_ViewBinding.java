package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Binds the VH fields to views of item_recommend and wires the scheme, avatar and share click
 * targets. unbind clears everything again.
 */
public class RecommendItemAdapter$VH_ViewBinding implements Unbinder {
    public RecommendItemAdapter.VH holder;
    public View schemeView;
    public View avatarView;
    public View shareView;

    @UiThread
    public RecommendItemAdapter$VH_ViewBinding(RecommendItemAdapter.VH holder, View source) {
        this.holder = holder;
        holder.clOrigin = (ConstraintLayout) ViewBinder2.findRequiredViewAsType(source, R.id.vh_cl_origin,
                "field 'clOrigin'", "android.support.constraint.ConstraintLayout");
        holder.flAd = (FrameLayout) ViewBinder2.findRequiredViewAsType(source, R.id.vh_fl_ad, "field 'flAd'",
                "android.widget.FrameLayout");
        holder.videoPlayer = (ExoPlayerView) ViewBinder2.findRequiredViewAsType(source, R.id.vh_video_player,
                "field 'videoPlayer'", "com.selnelio.ui.custom.player.ExoPlayerView");
        holder.ivPlayPause = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.vh_iv_play_pause,
                "field 'ivPlayPause'", "android.widget.ImageView");
        holder.ivLoading = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.vh_iv_loading,
                "field 'ivLoading'", "android.widget.ImageView");
        holder.tvScheme = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.vh_tv_scheme,
                "field 'tvScheme'", "android.widget.TextView");
        // This view is both a field and a click target. The found view is kept so unbind can
        // remove its listener; the same holds for the avatar and share views below.
        View ClickScheme = ViewBinder2.findRequiredView(source, R.id.frag_ll_light, "field 'llScheme' and method 'clickEvent'");
        holder.llScheme = ViewBinder2.castView(ClickScheme, R.id.frag_ll_light, "field 'llScheme'", LinearLayout.class);
        this.schemeView = ClickScheme;
        // A click on frag_ll_light reaches VH.clickEvent, where that id opens the promotion link.
        ClickScheme.setOnClickListener(new SchemeClickBinding(this, holder));

        View ClickAvatar = ViewBinder2.findRequiredView(source, R.id.frag_iv_avatar, "field 'ivAvatar' and method 'jumpUc'");
        holder.ivAvatar = ViewBinder2.castView(ClickAvatar, R.id.frag_iv_avatar, "field 'ivAvatar'", ImageView.class);
        this.avatarView = ClickAvatar;
        ClickAvatar.setOnClickListener(new AvatarClickBinding(this, holder));

        holder.tvNicky = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.frag_tv_nick,
                "field 'tvNicky'", "android.widget.TextView");
        View clickShare = ViewBinder2.findRequiredView(source, R.id.frag_iv_share, "field 'ivShare' and method 'clickEvent'");
        holder.ivShare = ViewBinder2.castView(clickShare, R.id.frag_iv_share, "field 'ivShare'", ImageView.class);
        shareView = clickShare;
        // frag_iv_share also routes to clickEvent, which handles it as the share action.
        clickShare.setOnClickListener(new ShareClickBinding(this, holder));

        holder.tvBrief = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.vh_tv_brief,
                "field 'tvBrief'", "android.widget.TextView");
        holder.vProgress = ViewBinder2.findRequiredView(source, R.id.vh_v_progress, "field 'vProgress'");
        holder.clAd = (ConstraintLayout) ViewBinder2.findRequiredViewAsType(source, R.id.item_cl_ad,
                "field 'clAd'", "android.support.constraint.ConstraintLayout");
        holder.ivAdAvatar = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.item_iv_ad_avatar,
                "field 'ivAdAvatar'", "android.widget.ImageView");
        holder.tvAdNicky = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.item_tv_ad_nicky,
                "field 'tvAdNicky'", "android.widget.TextView");
        holder.tvAdBrief = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.item_tv_ad_brief,
                "field 'tvAdBrief'", "android.widget.TextView");
    }

    /**
     * A second unbind throws, because the first one sets holder to null. Listeners are removed
     * before the view references are dropped, so no click can reach the cleared holder.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecommendItemAdapter.VH target = holder;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            holder = null;
            target.clOrigin = null;
            target.flAd = null;
            target.videoPlayer = null;
            target.ivPlayPause = null;
            target.ivLoading = null;
            target.tvScheme = null;
            target.llScheme = null;
            target.ivAvatar = null;
            target.tvNicky = null;
            target.ivShare = null;
            target.tvBrief = null;
            target.vProgress = null;
            target.clAd = null;
            target.ivAdAvatar = null;
            target.tvAdNicky = null;
            target.tvAdBrief = null;
            schemeView.setOnClickListener(null);
            schemeView = null;
            avatarView.setOnClickListener(null);
            avatarView = null;
            shareView.setOnClickListener(null);
            shareView = null;
        }
    }
}
