/*
 * Shows MIndex.IndexData items as video cover cards, in one of two modes fixed by the labelized
 * flag at construction. The base adapter drives it: onBindLayout supplies the layout,
 * onCreateHolder builds a VH whose extra views are shown or hidden by mode, onItemUpdate fills the
 * cover and, in labelized mode, the counts, and onItemClick handles taps. After the click guard
 * and the privacy dialog helper, a labelized card opens its url and posts an event. Other cards
 * load the card user's videos through videoLoader, and the result goes to a HomeVideoLoadCallback
 * built with this adapter and the tapped item.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MIndex;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;

import third.analysis.common.Analysis;
import unnamed.AppHelper;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HomeVideoLoadCallback;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.http.VideoHttpClient;
import unnamed.ViewUtils;

public class HomeVideoAdapter extends HostedBindingAdapter {

    public VideoHttpClient videoLoader;
    /**
     * Chooses the mode: it is read by VH construction, bindItem and the click handler, so it must
     * not change once holders exist.
     */
    public boolean labelized;
    public GlideLoader imageLoader;

    public IntervalGate clickGuard = new IntervalGate(500);

    /**隐私弹窗*/
    public PrivacyDialogHelper dialogHelper;

    public String userId = "";

    /**
     * Only this constructor creates videoLoader, which the non-labelized click path needs; here
     * labelized stays false.
     */
    public HomeVideoAdapter(@NonNull ViewComponent host, String userId, PrivacyDialogHelper helper) {
        super(host);
        this.userId = userId;
        this.videoLoader = new VideoHttpClient(host);
        dialogHelper = helper;
        imageLoader = GlideLoader.with(host);
    }

    /**
     * Does not create videoLoader, so it leaves that field null.
     */
    public HomeVideoAdapter(@NonNull ViewComponent host, boolean labelized, PrivacyDialogHelper helper) {
        super(host);
        imageLoader = GlideLoader.with(host);
        this.labelized = labelized;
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
        handleVideoClick((MIndex.IndexData) data);
    }

    public void handleVideoClick(MIndex.IndexData index) {
        // The tap is ignored only when both url and id are empty; either one being present is
        // enough to go on.
        if (TextUtils.isEmpty(index.url) && TextUtils.isEmpty(index.id)) return;
        // The guard is consulted only after the emptiness check, so empty cards never reach it.
        if (!clickGuard.allow()) return;
        dialogHelper.showDialogAndAgreeInitSdkIfNeed(host.getTheActivity(), () -> {

            // Labelized cards open the link and log the event. Other cards show a blocking loader
            // and request page 1 of the card's user's videos, up to the configured limit. The
            // callback receives this adapter and the tapped item.
            if (labelized) {
                AppHelper.openUrl(host, index.url);
                Analysis.postEvent("main_douyinVideo_click_labelized", index.url);
            } else {
                host.showForceLoading("");
                videoLoader.getUserVideos(1, NativeUser.getInstance().getConfig().video_load_limit, index.userId,
                        new HomeVideoLoadCallback(this, index));
            }
        }, null);
    }

    public VH createViewHolder(View convertView) {
        return new VH(convertView, host);
    }

    public void bindItem(VH holder, MIndex.IndexData index, int position) {
        // The cover gets a 4 dp corner radius, and R.drawable.shape_home_default is passed as the
        // last argument.
        imageLoader.loadRoundedCorners(holder.ivCover, index.imageUrl, ViewUtils.dpToPx(context, 4), R.drawable.shape_home_default);
        // Counts are written only in labelized mode. In the other mode VH has hidden these views,
        // so their text is left untouched.
        if (labelized) {
            holder.tvPlayCount.setText(AppHelper.formatCount(index.plays));
            holder.tvLike.setText(AppHelper.formatCount(index.likes));
        }

        // Cards are 136 x 180 dp, which is 18 dp taller than the user cards. Fresh params on each
        // bind give only position 0 its 7 dp left margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewUtils.dpToPx(context, 136), ViewUtils.dpToPx(context, 180));
        if (position == 0) {
            layoutParams.leftMargin = ViewUtils.dpToPx(context, 7);
        } else {
            layoutParams.leftMargin = 0;
        }
        holder.rlRoot.setLayoutParams(layoutParams);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_home_video;
    }

    public class VH extends LocalRvHolderBase<MIndex.IndexData> {

        public RelativeLayout rlRoot;
        public ImageView ivCover;
        public ImageView vBg;
        public TextView tvPlayCount;
        public TextView tvLike;

        public VH(@NonNull View convertView, @NonNull ViewComponent host) {
            super(convertView, host);

            // These fields are read as soon as super returns, so they must already be assigned by
            // HomeVideoAdapter$VH_ViewBinding by then. Visibility is set once per holder here from
            // the adapter's labelized flag, because bindItem never changes it.
            if (labelized) {
                vBg.setVisibility(View.VISIBLE);
                tvPlayCount.setVisibility(View.VISIBLE);
                tvLike.setVisibility(View.VISIBLE);
            } else {
                vBg.setVisibility(View.GONE);
                tvPlayCount.setVisibility(View.GONE);
                tvLike.setVisibility(View.GONE);
            }
        }
    }
}
