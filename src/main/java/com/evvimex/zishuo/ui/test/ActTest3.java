/*
 * Builds a home-style screen filled with placeholder content: a banner of three image pages, a row
 * of four equal-width style tiles in llStyle, and four sections appended to llTop. All four
 * sections share one list of ten default MIndex.IndexData entries. Sections one, two and four go
 * through addIndexSection, while the third is built inline with a HomeVUserAdapter and a shorter
 * title limit. setupView reads banner, llStyle and llTop directly, so the view binding must have
 * filled those fields before it runs. imageLoader is first set in setupView, so addIndexSection
 * needs setupView to have reached that point.
 */
package com.evvimex.zishuo.ui.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.pager.BannerView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.model.MIndex;
import com.evvimex.zishuo.ui.main.HomeVUserAdapter;
import com.evvimex.zishuo.ui.main.HomeVideoAdapter;
import com.evvimex.zishuo.ui.privacy.PrivacyDialogHelper;
import com.evvimex.zishuo.ui.video.ActVideoClassify;
import com.evvimex.zishuo.widget.ReboundScrollView;
import com.evvimex.zishuo.widget.ZsHomeMoreRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import com.selnelio.ui.custom.recycler.RvAdapterBase;
import com.selnelio.ui.util.GlideLoader;
import unnamed.TextHelper;
import unnamed.ViewUtils;

public class ActTest3 extends LocalActivityBase {
    public ReboundScrollView reboundScrollView;
    public LinearLayout llTop;
    public RelativeLayout rlTop;
    public BannerView banner;
    public LinearLayout llStyle;
    /**
     * Created in setupView and reused by addIndexSection, so it is null until setupView has
     * started.
     */
    public GlideLoader imageLoader;
    /**
     * One helper instance is handed to every adapter this screen creates.
     */
    public PrivacyDialogHelper privacyHelper = new PrivacyDialogHelper();

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;

        Activity theActivity = getTheActivity();
        // Must be assigned before any load call below and before addIndexSection, which reads this
        // field.
        imageLoader = GlideLoader.with(theActivity);

        // Indicator strip: content width, 15dp tall, centred horizontally and 10dp above the
        // banner's bottom edge.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, unnamed.ViewUtils.dpToPx(getTheActivity(), 15.0F));
        flp.bottomMargin = unnamed.ViewUtils.dpToPx(getTheActivity(), 10.0F);
        flp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        banner.setIndicatorLayoutParams(flp);
        // Three banner pages. Each fills its parent, is centre-cropped, and gets an empty address
        // with the default banner resource passed as the third argument.
        ImageView[] containers = new ImageView[3];
        for (int i = 0; i < containers.length; i++) {
            ImageView icon = new ImageView(getTheActivity());
            icon.setLayoutParams(lp);
            icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.load(icon, "", R.mipmap.zs_home_banner_default);
            containers[i] = icon;
        }
        banner.setTwoContainer(false);
        banner.addItems(containers);
        String[] titles = {"转动文字", "横排文字", "竖排文字", "视频加字幕"};
        // Zero width with weight 1 makes the four tiles split llStyle's width equally, one quarter
        // each.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        for (int i = 0; i < 4; i++) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getTheActivity()).inflate(R.layout.zs_home_style, null);
            // The tag carries the tile's position, 0 to 3, matching titles[i].
            layout.setTag(i);
            ImageView ivIcon = layout.findViewById(R.id.ivIcon);
            TextView tvTitle = layout.findViewById(R.id.tvTitle);
            layout.setLayoutParams(llp);
            imageLoader.load(ivIcon, "", R.drawable.zs_home_icon_default);
            tvTitle.setText(titles[i]);
            llStyle.addView(layout);
        }
        // Ten default entries. The same list object becomes data for all four sections below.
        List<MIndex.IndexData> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new MIndex.IndexData());
        }
        MIndex homeItem = new MIndex();
        homeItem.name = "文字视频教程";
        homeItem.icon = "http://img.media.example/94e21284250dde35394bbafede8e7ed1.png";
        homeItem.data =list;
        addIndexSection(homeItem);
        MIndex homeItem2 = new MIndex();
        homeItem2.name = "精彩视频";
        homeItem2.icon = "http://img.media.example/c893a48522bb593b077235715d60d5e8.png";
        homeItem2.data =list;
        addIndexSection(homeItem2);
        MIndex homeItem3 = new MIndex();
        homeItem3.name = "抖音字说大咖";
        homeItem3.icon = "http://img.media.example/4fbe258ae00409c2154a9b5f8123f676.png";
        homeItem3.data =list;
        // The third section is built here rather than through addIndexSection. It uses
        // HomeVUserAdapter, an 8-character title limit, and no type check.
        if (homeItem3.data.size() != 0) {
            List<MIndex.IndexData> dataList = new ArrayList<>();
            // Copying first means the sublist below is a view of this copy, not of the list shared
            // with the other sections.
            dataList.addAll(homeItem3.data);
            // Only lists longer than ten are cut. The shared list holds exactly ten, so here
            // nothing is cut and homeItem3.data stays the shared list.
            if (dataList.size() > 10) {
                dataList = dataList.subList(0, 10);
                homeItem3.data = dataList;
            }

            LinearLayout sectionView = (LinearLayout) LayoutInflater.from(getTheActivity()).inflate(R.layout.home_item, null);
            ImageView ivIcon = sectionView.findViewById(R.id.ivSectionIcon);
            TextView tvTitle = sectionView.findViewById(R.id.tvSectionTitle);
            TextView tvSubTitle = sectionView.findViewById(R.id.tvSubTitle);
            ImageView ivMore = sectionView.findViewById(R.id.ivMore);
            ZsHomeMoreRecyclerView zsHomeMoreRecyclerView = sectionView.findViewById(R.id.zsHomeMoreRecyclerView);

            imageLoader.load(ivIcon, homeItem3.icon, R.drawable.zs_home_icon_default);
            TextHelper.setEllipsizedText(tvTitle, 8, homeItem3.name, "");
            // Subtitle and more arrow are hidden, unlike the non-video branch of addIndexSection.
            tvSubTitle.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);

            RvAdapterBase<MIndex.IndexData, HomeVUserAdapter.VH> vAdapter = new HomeVUserAdapter(this,privacyHelper);
            vAdapter.addItemsClear(dataList);
            // Pulling at the list edge is disabled, so this section has no more gesture.
            zsHomeMoreRecyclerView.setMode(Mode.Disable);
            zsHomeMoreRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            ((RecyclerViewWrapper) zsHomeMoreRecyclerView.getOriginView()).setAdapter(vAdapter);
            // Appended after the first two sections, so llTop ends up ordered one, two, three,
            // four.
            llTop.addView(sectionView);
        }

        MIndex homeItem4 = new MIndex();
        homeItem4.name = "抖音字说爆款视频";
        homeItem4.icon = "http://img.media.example/aef8a59de576e05c39c137e1f3ca8087.png";
        homeItem4.data =list;
        addIndexSection(homeItem4);
    }

    // 添加一个首页分区，最多显示10条
    public final void addIndexSection(MIndex homeItem) {
        // Null items and items with empty data add nothing to llTop.
        if (homeItem == null || homeItem.data.size() == 0) {
            return;
        }
        List<MIndex.IndexData> dataList = new ArrayList<>();
        // Works on a copy. When the list is cut, homeItem.data is pointed at the first ten of the
        // copy. For example, 12 entries leave entries 0 to 9 shown and stored, while the caller's
        // original list keeps all 12.
        dataList.addAll(homeItem.data);
        if (dataList.size() > 10) {
            dataList = dataList.subList(0, 10);
            homeItem.data = dataList;
        }

        LinearLayout sectionView = (LinearLayout) LayoutInflater.from(getTheActivity()).inflate(R.layout.home_item, null);
        ImageView ivIcon = sectionView.findViewById(R.id.ivSectionIcon);
        TextView tvTitle = sectionView.findViewById(R.id.tvSectionTitle);
        TextView tvSubTitle = sectionView.findViewById(R.id.tvSubTitle);
        ImageView ivMore = sectionView.findViewById(R.id.ivMore);
        ZsHomeMoreRecyclerView zsHomeMoreRecyclerView = sectionView.findViewById(R.id.zsHomeMoreRecyclerView);

        imageLoader.load(ivIcon, homeItem.icon, R.drawable.zs_home_icon_default);
        // Titles are ellipsized at a limit of 20 here, against 8 for the inline section in
        // setupView.
        TextHelper.setEllipsizedText(tvTitle, 20, homeItem.name, "");

        RvAdapterBase<MIndex.IndexData, HomeVideoAdapter.VH> vAdapter;

        // Sections typed "video_douyin" get the boolean-flag adapter, no subtitle, no more arrow
        // and no pull gesture. Every other type gets a pull-at-end gesture that opens the classify
        // screen.
        if (homeItem.type.equals("video_douyin")) {
            vAdapter = new HomeVideoAdapter(this, true,privacyHelper);
            tvSubTitle.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            zsHomeMoreRecyclerView.setMode(Mode.Disable);
        } else {
            vAdapter = new HomeVideoAdapter(this, "",privacyHelper);
            // Built once per section and captured by the listener below, so every pull reuses the
            // same title and id extras.
            Intent intent = new Intent(getTheActivity(), ActVideoClassify.class);
            intent.putExtra("TITLE", homeItem.name);
            intent.putExtra("id", homeItem.tab);
            // Mode.End enables the gesture only at the end of the horizontal list.
            zsHomeMoreRecyclerView.setMode(Mode.End);
            zsHomeMoreRecyclerView.setOnRefreshListener((wrapper, mode) -> {
                // With an empty or null tab the pull does nothing except reset, so no screen opens
                // and no event is posted.
                if (!TextUtils.isEmpty(homeItem.tab)) {
                    dispatchActivity(intent, 0, null);
                    postEvent("main_more_slip", "内容主页_滑动进入视频分类画廊的“更多”", null);
                }
                // Runs on every pull, including ignored ones, so the widget leaves its refreshing
                // state.
                zsHomeMoreRecyclerView.finishRefresh();
            });
        }
        vAdapter.addItemsClear(dataList);
        ((RecyclerViewWrapper) zsHomeMoreRecyclerView.getOriginView()).setOverScrollMode(View.OVER_SCROLL_NEVER);
        ((RecyclerViewWrapper) zsHomeMoreRecyclerView.getOriginView()).setAdapter(vAdapter);
        // Each call appends one section to the bottom of llTop.
        llTop.addView(sectionView);
    }


    @Override
    public int getLayoutRes() {
        // Layout inflated for this screen. It must contain the ids that ActTest3_ViewBinding looks
        // up.
        return R.layout.act_test3;
    }
}
