/*
 * Shows a list of MVideo items as rounded-corner cover images and opens ActVideoPager when one is
 * tapped. onCreateHolder() builds a VH for each row, onItemUpdate() loads the item's imageUrl into
 * that row's ivCover, and onItemClick() hands the tapped position to openPager(). openPager()
 * gates taps through clickThrottle and sends the category id, the position and a copied item list
 * to the pager activity.
 */
package com.evvimex.zishuo.ui.video;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.main.discovery.ActVideoPager;

import java.util.ArrayList;

import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;

public class ClassifyVideoAdapter extends HostedBindingAdapter<MVideo, ClassifyVideoAdapter.VH> {
    public String categoryId = "";
    public GlideLoader imageLoader;
    public int coverRadius;
    /**
     * Built with 500L; openPager() does nothing when allow() returns false.
     */
    public IntervalGate clickThrottle = new IntervalGate(500L);

    public ClassifyVideoAdapter(@NonNull ViewComponent host, String categoryId) {
        super(host);

        this.categoryId = categoryId;
        this.imageLoader = GlideLoader.with(host);
        // Corner radius of 4 dp converted to pixels once per adapter, using the host activity.
        this.coverRadius = ViewUtils.dpToPx(host.getTheActivity(), 4f);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_classify_video;
    }

    @Override
    public VH onCreateHolder(View itemView, int viewType) {
        return newHolder(itemView);
    }

    public VH newHolder(View itemView) {
        return new VH(itemView, host);
    }

    public void loadCover(VH holder, MVideo media) {
        // 加载封面
        imageLoader.loadRoundedCorners(holder.ivCover, media.imageUrl, coverRadius, R.drawable.shape_home_default);
    }

    public void openPager(int index) {
        if (clickThrottle.allow()) {
            // 进入浏览列表
            ArrayList<MVideo> list = new ArrayList<>();

            // 添加到浏览列表
            list.addAll(getItems(true));

            // The extras carry a new ArrayList filled from getItems(true), a separate list object
            // from the adapter's own; position is the adapter position passed in from onItemClick.
            host.dispatchActivityWithArgs(ActVideoPager.class, 0, null,
                    new KeyValuePair<>("id", categoryId),
                    new KeyValuePair<>("position", index),
                    new KeyValuePair<>("collection", list));
        }
    }

    @Override
    public void onItemClick(VH holder, MVideo item, int position) {
        // 打开视频浏览
        openPager(position);
    }

    /**
     * Every holder came from onCreateHolder().
     */
    @Override
    public void onItemUpdate(VH holder, MVideo item, int position) {
        // 加载封面
        loadCover(holder, item);
    }

    /**
     * Inner non-static class, so each holder keeps a reference to its adapter; ivCover is assigned
     * from R.id.iv_cover by ClassifyVideoAdapter$VH_ViewBinding.
     */
    public class VH extends LocalRvHolderBase<MVideo> {
        @BindView(R.id.iv_cover)
        public ImageView ivCover;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);
        }
    }
}
