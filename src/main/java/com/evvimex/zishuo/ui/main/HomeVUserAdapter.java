/*
 * Shows MIndex.IndexData items as user cards with avatar, name, like count and follower count. The
 * hosting adapter base calls the methods in this order: onBindLayout for the layout,
 * onCreateHolder to wrap each inflated view in a VH, onItemUpdate to fill it, and onItemClick on
 * taps. onItemUpdate and onItemClick cast the untyped holder and data to VH and IndexData, so
 * every item handed in must be an IndexData. A tap on a card with a url passes the click guard,
 * then goes through the privacy dialog helper before the url is opened and an analytics event is
 * posted.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MIndex;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;

import third.analysis.common.Analysis;
import unnamed.AppHelper;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.TextHelper;
import unnamed.ViewUtils;

public class HomeVUserAdapter extends HostedBindingAdapter {

    public GlideLoader imageLoader;
    /**
     * Shared by all cards of this adapter, so a refused tap on one card also covers taps on the
     * others.
     */
    public IntervalGate clickGuard = new IntervalGate(500);

    /**隐私弹窗*/
    public PrivacyDialogHelper dialogHelper;

    public HomeVUserAdapter(@NonNull ViewComponent host, PrivacyDialogHelper helper) {
        super(host);
        imageLoader = GlideLoader.with(host);
        dialogHelper = helper;
    }

    @Override
    public RvHolderBase onCreateHolder(View view, int viewType) {
        return createViewHolder(view);
    }

    @Override
    public void onItemUpdate(RvHolderBase baseHolder, Object data, int position) {
        bindItem((VH) baseHolder, (MIndex.IndexData) data, position);
    }

    @Override
    public void onItemClick(RvHolderBase baseHolder, Object data, int position) {
        handleUserClick((MIndex.IndexData) data);
    }

    public void handleUserClick(MIndex.IndexData index) {
        // A card with an empty or null url ignores taps, and so does a tap the guard refuses.
        if(TextUtils.isEmpty(index.url) || !clickGuard.allow()) return;
        // The open-and-log action is handed to the privacy dialog helper with the host's activity
        // instead of being run here, so whether and when it runs is decided by the helper.
        dialogHelper.showDialogAndAgreeInitSdkIfNeed(host.getTheActivity(), () -> {

            AppHelper.openUrl(host, index.url);
            Analysis.postEvent("main_douyinUser_click_labelized", index.url);

        }, null);
    }

    public VH createViewHolder(View convertView) {
        return new VH(convertView, host);
    }

    public void bindItem(VH holder, MIndex.IndexData index, int position) {
        // The avatar uses a 33 dp corner radius converted to pixels; the last argument is 0 here,
        // where the video adapter passes R.drawable.shape_home_default.
        imageLoader.loadRoundedCorners(holder.ivAvatar, index.imageUrl, ViewUtils.dpToPx(context, 33), 0);
        TextHelper.setEllipsizedText(holder.tvName, 8, index.name, "");

        // Counts appear only for cards with a url, for example the formatted like count, a line
        // break, then the 获赞 label. A card without a url gets empty text in both count views.
        holder.tvLike.setText(TextUtils.isEmpty(index.url) ? "" : (AppHelper.formatCount(index.likes) + "\n获赞"));
        holder.tvFollower.setText(TextUtils.isEmpty(index.url) ? "" : (AppHelper.formatCount(index.followers) + "\n粉丝"));

        // Each bind builds fresh 136 x 162 dp params, so a reused holder never keeps another
        // position's size or margin. Only position 0 gets a 7 dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 136), ViewUtils.dpToPx(context, 162));
        if (position == 0) {
            layoutParams.leftMargin = ViewUtils.dpToPx(context, 7);
        } else {
            layoutParams.leftMargin = 0;
        }
        holder.llRoot.setLayoutParams(layoutParams);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_home_vuser;
    }

    /**
     * Its view fields are assigned by HomeVUserAdapter$VH_ViewBinding and set back to null when
     * that binding is unbound.
     */
    public class VH extends LocalRvHolderBase<MIndex.IndexData> {

        public LinearLayout llRoot;
        public ImageView ivAvatar;
        public TextView tvName;
        public TextView tvLike;
        public TextView tvFollower;

        public VH(@NonNull View convertView, @NonNull ViewComponent host) {
            super(convertView, host);
        }
    }
}
