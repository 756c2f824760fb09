/*
 * Recycler adapter for a user's videos in which every row uses item_uc_video. Binding shows the
 * cover, play count, duration, review status and a private icon, and can give rows an alternating
 * side margin. A click that passes an adapter-wide IntervalGate posts an analytics event and opens
 * ActVideoDetail.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.video.ActVideoDetail;

import third.analysis.common.Analysis;
import unnamed.AppHelper;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.TextHelper;
import unnamed.ViewUtils;

public class UcVideoAdapter extends HostedBindingAdapter {

    // props
    public GlideLoader imageLoader;

    public boolean otherUserVideos;
    /**
     * Side margin for rows; zero or less leaves each row's layout params untouched.
     */
    public int itemMargin;

    public UcVideoAdapter(@NonNull ViewComponent host, boolean otherUserVideos) {
        super(host);
        imageLoader = GlideLoader.with(host);
        this.otherUserVideos = otherUserVideos;
    }

    @Override
    public RvHolderBase onCreateHolder(final View itemView, int layoutId) {
        // layoutId is ignored, so every row gets the same holder type, matching onBindLayout.
        return newVideoHolder(itemView);
    }

    @Override
    public void onItemUpdate(RvHolderBase holder, Object data, int position) {
        bindVideo((VH) holder, (MVideo) data, position);
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        // Rebinds every row so the new margin reaches rows already on screen.
        notifyDataSetChanged();
    }

    /**
     * 绑定封面、播放数、时长与审核状态
     */
    public void bindVideo(VH holder, MVideo data, final int position) {
        // reviewResult 0 hides the review label and shows the play count. A value of 1 shows the
        // video-under-review text. Any other value, e.g. 2, shows the review-not-passed text, and
        // both nonzero cases hide the play count.
        holder.tvReview.setVisibility(holder.getItem().reviewResult == 0 ? View.GONE : View.VISIBLE);
        holder.tvReview.setText(holder.getItem().reviewResult == 1 ? "视频审核中" : holder.getItem().reviewResult != 0 ? "审核未通过" : "");
        imageLoader.loadRoundedCorners(holder.ivCover, holder.getItem().imageUrl, ViewUtils.dpToPx(holder.itemView.getContext(), 4.0F), -1);
        holder.tvPlayCount.setText(AppHelper.formatCount(holder.getItem().plays));
        holder.tvPlayCount.setVisibility(holder.getItem().reviewResult == 0 ? View.VISIBLE : View.GONE);
        holder.tvDuration.setText(TextHelper.formatTime(holder.getItem().duration, 1));
        // isPrivate 1 sets the private icon; any other value passes resource 0, which leaves the
        // view without an image.
        holder.ivPrivate.setImageResource(1 == holder.getItem().isPrivate ? R.mipmap.ic_video_private : 0);
        if(itemMargin > 0){
            ConstraintLayout.LayoutParams lp = new ConstraintLayout
                    .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row layout is taken as ivPrivate's parent, which must be a ConstraintLayout or
            // the cast throws.
            ConstraintLayout itemLayout = (ConstraintLayout) holder.ivPrivate.getParent();
            // Even positions get the margin on the left and odd ones on the right. With itemMargin
            // 8, position 0 gets leftMargin 8 and position 1 gets rightMargin 8.
            if(position % 2 == 0){
                lp.leftMargin = itemMargin;
                itemLayout.setLayoutParams(lp);
            }else {
                lp.rightMargin = itemMargin;
                itemLayout.setLayoutParams(lp);
            }
        }
    }

    public VH newVideoHolder(View view) {
        return new VH(view, this.host);
    }

    /**
     * 条目点击，打开视频详情
     */
    @Override
    public void onItemClick(RvHolderBase holder, Object data, int position) {
        onVideoClick((VH) holder, (MVideo) data, position);
    }

    /**
     * A single gate shared by all rows of this adapter, built with 500.
     */
    public IntervalGate clickThrottle = new IntervalGate(500L);

    public void onVideoClick(VH holder, MVideo data, int position) {
        // When allow() refuses, the click is dropped with no event and no navigation.
        if (clickThrottle.allow()) {
            Analysis.postEvent("my_clickVideo", (String) null);
            // The extras carry the video, its adapter position, its id, and isMineVideoEnter,
            // which is true when otherUserVideos is false.
            host.dispatchActivityWithArgs(ActVideoDetail.class, 201
                    , null
                    , new KeyValuePair<>("entity", data)
                    , new KeyValuePair<>("position", position)
                    , new KeyValuePair<>("id", data.id)
                    , new KeyValuePair<>("isMineVideoEnter", !otherUserVideos));
        }
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_uc_video;
    }

    /**
     * Holder for one video row; its view fields are assigned by UcVideoAdapter$VH_ViewBinding.
     */
    public class VH extends LocalRvHolderBase<MVideo> {

        public ImageView ivCover;
        public ImageView ivPrivate;
        public TextView tvDuration;
        public TextView tvPlayCount;
        public TextView tvReview;

        public VH(@NonNull View itemView, @NonNull ViewComponent context) {
            super(itemView, context);
        }
    }
}
