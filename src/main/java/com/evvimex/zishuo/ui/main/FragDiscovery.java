/*
 * Builds the discovery page from the home index. onSetupView creates the HTTP client and image
 * loader, styles the banner's indicator and calls reload. The reload callback either fills the
 * page or, when nothing is shown yet, swaps in the no-network view. applyIndex removes the
 * sections of the previous load through sectionViews, sends each "banner" entry to setBanner and
 * inflates one horizontal list per other entry via addIndexSection, in the server's order. All
 * sections share one PrivacyDialogHelper and one GlideLoader.
 */
package com.evvimex.zishuo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.pager.BannerView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.util.GlideLoader;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.http.HomeHttpClient;
import com.evvimex.zishuo.model.MIndex;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;
import com.evvimex.zishuo.ui.video.ActVideoClassify;
import com.evvimex.zishuo.widget.DragSolveHClashScroll;
import com.evvimex.zishuo.widget.ZsHomeMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppHelper;
import com.selnelio.tools.http.client.ClientError;
import unnamed.TextHelper;
import unnamed.ViewUtils;

/**
 * The discovery tab: a banner and one horizontal section per entry of the home index from the
 * server. Without data it shows the no-network view, whose refresh loads the index again.
 */
public class FragDiscovery extends LocalFragmentBase {
    public LinearLayout llTop;
    public ConstraintLayout clTop;
    public BannerView banner;
    public LinearLayout llStyle;
    public DragSolveHClashScroll scrollView;
    public TextView tvRefresh;
    public LinearLayout llNoNetwork;

    /**
     * Created in onSetupView before reload runs, since reload needs it.
     */
    public HomeHttpClient homeClient;
    public GlideLoader imageLoader;
    /**
     * One instance handed to every section's adapter.
     */
    public final PrivacyDialogHelper privacyHelper = new PrivacyDialogHelper();
    /**
     * The section views added to llTop by the last load, removed again by the next one.
     */
    public final List<View> sectionViews = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.frag_discovery;
    }

    @Override
    public void onSetupView(@NonNull View contentView, @Nullable Bundle state) {
        super.onSetupView(contentView, state);
        homeClient = new HomeHttpClient(this);
        imageLoader = GlideLoader.with((ViewComponent) this);

        // Banner indicator strip: 15dp tall, 10dp above the bottom edge, centred horizontally.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(getAppContext(), 15.0F));
        flp.bottomMargin = ViewUtils.dpToPx(getAppContext(), 10.0F);
        flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        banner.setIndicatorLayoutParams(flp);
        banner.setTwoContainer(false);
        // Runs last, once the client, loader and banner are ready.
        reload();
    }

    public void refreshPage() {
        reload();
    }

    /**
     * Loads the home index again and rebuilds the banner and the sections from it.
     */
    public void reload() {
        homeClient.getIndex(new HttpClientBase.ArrayCallback<MIndex>() {
            @Override
            public void onSuccess(@NonNull List<MIndex> list, @Nullable String dataLabel) {
                // Hides the no-network view before rebuilding, so a successful load always shows
                // the scroll view.
                showNoNetwork(false);
                applyIndex(list);
            }

            @Override
            public boolean onError(ClientError error) {
                // Sections already shown stay; only an empty page shows the no-network view.
                if (sectionViews.isEmpty()) {
                    showNoNetwork(true);
                }
                return false;
            }
        });
    }

    /**
     * Exactly one of the scroll view and the no-network view is visible after each call.
     */
    public final void showNoNetwork(boolean show) {
        scrollView.setVisibility(show ? View.GONE : View.VISIBLE);
        llNoNetwork.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public final void applyIndex(List<MIndex> list) {
        // Only views recorded in sectionViews are removed, so other children of llTop stay across
        // reloads and a reload never duplicates sections.
        for (View view : sectionViews) {
            llTop.removeView(view);
        }
        sectionViews.clear();
        // Example: entries [banner, video_douyin, other] set the banner and append two sections in
        // that order.
        for (MIndex homeItem : list) {
            if ("banner".equals(homeItem.type)) {
                setBanner(homeItem.data);
            } else {
                addIndexSection(homeItem);
            }
        }
    }

    /**
     * One image per entry; a tap opens the entry's link.
     */
    public final void setBanner(List<MIndex.IndexData> dataList) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // An empty list yields an empty array for the banner.
        ImageView[] containers = new ImageView[dataList.size()];
        for (int i = 0; i < containers.length; i++) {
            MIndex.IndexData data = dataList.get(i);
            ImageView icon = new ImageView(getTheActivity());
            icon.setLayoutParams(lp);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.load(icon, data.imageUrl, R.mipmap.zs_home_banner_default);
            // linkUrl wins when non-empty; with linkUrl empty, the tap uses url instead.
            String url = TextUtils.isEmpty(data.linkUrl) ? data.url : data.linkUrl;
            icon.setOnClickListener(v -> {
                // When both are empty, the image does nothing on a tap.
                if (!TextUtils.isEmpty(url)) {
                    AppHelper.openUrl(this, url);
                }
            });
            containers[i] = icon;
        }
        banner.addItems(containers);
    }

    // 添加一个首页分区，最多显示10条
    public final void addIndexSection(MIndex homeItem) {
        // Empty sections are skipped and never enter sectionViews.
        if (homeItem == null || homeItem.data.size() == 0) {
            return;
        }
        // Copies first so subList trims the copy, not the model: 15 entries keep the first 10.
        List<MIndex.IndexData> dataList = new ArrayList<>(homeItem.data);
        if (dataList.size() > 10) {
            dataList = dataList.subList(0, 10);
        }

        // Inflated against llTop for its layout params but not attached; it is attached at the
        // end, once the list is filled.
        LinearLayout sectionView = (LinearLayout) LayoutInflater.from(getTheActivity()).inflate(R.layout.home_item, llTop, false);
        ImageView ivIcon = sectionView.findViewById(R.id.ivSectionIcon);
        TextView tvTitle = sectionView.findViewById(R.id.tvSectionTitle);
        TextView tvSubTitle = sectionView.findViewById(R.id.tvSubTitle);
        ImageView ivMore = sectionView.findViewById(R.id.ivMore);
        ZsHomeMoreRecyclerView zsHomeMoreRecyclerView = sectionView.findViewById(R.id.zsHomeMoreRecyclerView);

        imageLoader.load(ivIcon, homeItem.icon, R.drawable.zs_home_icon_default);
        TextHelper.setEllipsizedText(tvTitle, 20, homeItem.name, "");

        HomeVideoAdapter vAdapter;
        // "video_douyin" sections open each card's link; the others open the user's videos, and a
        // pull at the end opens the section's classify page.
        if ("video_douyin".equals(homeItem.type)) {
            vAdapter = new HomeVideoAdapter(this, true, privacyHelper);
            tvSubTitle.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            // Disabling the end pull leaves these sections with no route to a classify page.
            zsHomeMoreRecyclerView.setMode(Mode.Disable);
        } else {
            vAdapter = new HomeVideoAdapter(this, "", privacyHelper);
            // Built once per section and reused by every end pull.
            Intent intent = new Intent(getTheActivity(), ActVideoClassify.class);
            intent.putExtra("TITLE", homeItem.name);
            intent.putExtra("id", homeItem.tab);
            zsHomeMoreRecyclerView.setMode(Mode.End);
            zsHomeMoreRecyclerView.setOnRefreshListener((wrapper, mode) -> {
                // With an empty tab, a pull opens nothing and only finishes.
                if (!TextUtils.isEmpty(homeItem.tab)) {
                    dispatchActivity(intent, 0, null);
                    postEvent("main_more_slip", "内容主页_滑动进入视频分类画廊的“更多”", null);
                }
                // Called on every pull, so the pull state ends whether or not a page opened.
                zsHomeMoreRecyclerView.finishRefresh();
            });
        }
        vAdapter.addItemsClear(dataList);
        ((RecyclerViewWrapper) zsHomeMoreRecyclerView.getOriginView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((RecyclerViewWrapper) zsHomeMoreRecyclerView.getOriginView()).setAdapter(vAdapter);
        // Adding to both llTop and sectionViews lets the next applyIndex remove this section.
        llTop.addView(sectionView);
        sectionViews.add(sectionView);
    }
}
