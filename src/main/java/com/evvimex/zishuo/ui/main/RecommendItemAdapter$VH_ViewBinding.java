/*
 * Looks up each view of a recommend page in the given source view and stores it on the holder. It
 * then wires the scheme, avatar and share views to their debounced click handlers. The three
 * clickable views are also kept here, because unbind must remove their listeners after the
 * holder's fields have been cleared. Construct this once per holder; unbind clears everything and
 * may succeed only once.
 */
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

import butterknife.internal.Utils;

public class RecommendItemAdapter$VH_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value means the bindings were already cleared, so a second
     * unbind throws.
     */
    public RecommendItemAdapter.VH holder;
    /**
     * Kept only so unbind can detach the listener from the scheme view. The avatar and share
     * fields below serve the same purpose.
     */
    public View schemeView;
    public View avatarView;
    public View shareView;

    @UiThread
    public RecommendItemAdapter$VH_ViewBinding(RecommendItemAdapter.VH holder, View source) {
        this.holder = holder;
        // ButterKnife's Utils throws an IllegalStateException naming the quoted field when an id
        // is missing or the view has another type. A layout lacking any of these views therefore
        // fails at construction.
        holder.clOrigin = Utils.findRequiredViewAsType(source, R.id.vh_cl_origin,
                "field 'clOrigin'", ConstraintLayout.class);
        holder.flAd = Utils.findRequiredViewAsType(source, R.id.vh_fl_ad, "field 'flAd'",
                FrameLayout.class);
        holder.videoPlayer = Utils.findRequiredViewAsType(source, R.id.vh_video_player,
                "field 'videoPlayer'", ExoPlayerView.class);
        holder.ivPlayPause = Utils.findRequiredViewAsType(source, R.id.vh_iv_play_pause,
                "field 'ivPlayPause'", ImageView.class);
        holder.ivLoading = Utils.findRequiredViewAsType(source, R.id.vh_iv_loading,
                "field 'ivLoading'", ImageView.class);
        holder.tvScheme = Utils.findRequiredViewAsType(source, R.id.vh_tv_scheme,
                "field 'tvScheme'", TextView.class);
        // The view is found once, untyped, so the same instance can be cast for the field,
        // remembered for unbind and given its listener.
        View ClickScheme = Utils.findRequiredView(source, R.id.frag_ll_light, "field 'llScheme' and method 'clickEvent'");
        holder.llScheme = Utils.castView(ClickScheme, R.id.frag_ll_light, "field 'llScheme'", LinearLayout.class);
        this.schemeView = ClickScheme;
        // Each clickable view gets its own listener instance bound to this holder. The scheme and
        // share listeners both end in the holder's clickEvent.
        ClickScheme.setOnClickListener(new SchemeClickBinding(this, holder));

        View ClickAvatar = Utils.findRequiredView(source, R.id.frag_iv_avatar, "field 'ivAvatar' and method 'jumpUc'");
        holder.ivAvatar = Utils.castView(ClickAvatar, R.id.frag_iv_avatar, "field 'ivAvatar'", ImageView.class);
        this.avatarView = ClickAvatar;
        // Avatar taps end in jumpUc rather than clickEvent.
        ClickAvatar.setOnClickListener(new AvatarClickBinding(this, holder));

        holder.tvNicky = Utils.findRequiredViewAsType(source, R.id.frag_tv_nick,
                "field 'tvNicky'", TextView.class);
        View clickShare = Utils.findRequiredView(source, R.id.frag_iv_share, "field 'ivShare' and method 'clickEvent'");
        holder.ivShare = Utils.castView(clickShare, R.id.frag_iv_share, "field 'ivShare'", ImageView.class);
        shareView = clickShare;
        clickShare.setOnClickListener(new ShareClickBinding(this, holder));

        holder.tvBrief = Utils.findRequiredViewAsType(source, R.id.vh_tv_brief,
                "field 'tvBrief'", TextView.class);
        holder.vProgress = Utils.findRequiredView(source, R.id.vh_v_progress, "field 'vProgress'");
        holder.clAd = Utils.findRequiredViewAsType(source, R.id.item_cl_ad,
                "field 'clAd'", ConstraintLayout.class);
        holder.ivAdAvatar = Utils.findRequiredViewAsType(source, R.id.item_iv_ad_avatar,
                "field 'ivAdAvatar'", ImageView.class);
        holder.tvAdNicky = Utils.findRequiredViewAsType(source, R.id.item_tv_ad_nicky,
                "field 'tvAdNicky'", TextView.class);
        holder.tvAdBrief = Utils.findRequiredViewAsType(source, R.id.item_tv_ad_brief,
                "field 'tvAdBrief'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendItemAdapter.VH target = holder;

        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared first so that any later unbind hits the exception above.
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
            // The listeners are removed after the fields are nulled. The kept view references are
            // needed here because the holder fields no longer point to these views.
            schemeView.setOnClickListener(null);
            schemeView = null;
            avatarView.setOnClickListener(null);
            avatarView = null;
            shareView.setOnClickListener(null);
            shareView = null;
        }
    }
}
