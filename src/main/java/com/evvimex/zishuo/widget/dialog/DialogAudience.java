/*
 * Shows a bottom-sliding, half-screen dialog listing who watched a video, with its play count and
 * a spinner while pages load. onLayoutAttached binds the views, moves the title into the list
 * header, creates the adapter and builds the spinner animator. Requests for further pages go to
 * the callback set through setLoadCallback. Callers deliver each page to onAudienceLoaded, which
 * stores the page timestamp, hides the loader, and then either replaces or appends rows; each
 * row's time text is formatted using that stored timestamp.
 */
package com.evvimex.zishuo.widget.dialog;

import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MAudience;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import unnamed.AppHelper;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.selnelio.tools.SystemKits;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import unnamed.TextHelper;
import unnamed.ViewUtils;

public class DialogAudience extends LocalDialogBase {

    public TextView tvLookTitle;
    public TextView tvPlayCount;
    public ZsDefaultRecyclerView rvContent;
    public LinearLayout llLoad;
    public ImageView ivLoading2;

    public MVideo video;
    public AudienceItemAdapter adapter;
    public ValueCallback<Boolean> loadCallback;
    public ObjectAnimator rotationAnimator;
    /**
     * Timestamp of the last page loaded; bindItem passes it as the reference time when formatting
     * each row's play time.
     */
    public long timestamp;

    public DialogAudience(@NonNull ViewComponent host, MVideo video) {
        super(host);
        this.video = video;
        // Height is half the screen height in pixels, e.g. a 1920 px screen gives 960.
        this.setSize(ViewGroup.LayoutParams.MATCH_PARENT, SystemKits.getScreenHeight(host.getTheActivity()) / 2);
        this.setLayoutStyle(R.layout.dialog_audience);
        this.setOptions(true, true, true, 0.5F, R.style.DialogSlideBottom);
    }

    public ZsDefaultRecyclerView getRvContent() {
        return rvContent;
    }

    // Starts or cancels the loading spinner depending on the load view's visibility
    public final void updateLoadingAnimation() {
        if (llLoad.getVisibility() == View.VISIBLE) {
            // The isRunning check keeps repeated calls from restarting the spin from its start
            // angle.
            if (!rotationAnimator.isRunning()) {
                rotationAnimator.start();
            }
        } else {
            rotationAnimator.cancel();
        }
    }

    @Override
    public void onLayoutAttached(View view) {
        ButterKnife.bind(this, view);
        ((ViewGroup) tvLookTitle.getParent()).removeView(tvLookTitle);
        rvContent.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // tvLookTitle was detached from its layout parent just above; without that, adding it as a
        // header would fail, because a view can have only one parent.
        rvContent.getOriginView().addHeader(tvLookTitle);
        adapter = new AudienceItemAdapter(host2);
        rvContent.setAdapter(adapter);
        // Loading more rows is delegated to loadCallback, which receives false each time, so
        // setLoadCallback must have been called before the list asks for more.
        rvContent.setOnLoadListener(recyclerViewEx -> {
            loadCallback.onComplete(false);
        });
        tvPlayCount.setText(AppHelper.formatCount(video.plays));
        // Spins from the view's current rotation through one full turn, so an already rotated icon
        // keeps its angle; linear timing, infinite repeats and 1000 ms per turn give a steady
        // spin.
        rotationAnimator = ObjectAnimator.ofFloat(ivLoading2, "rotation",
                ivLoading2.getRotation(),
                ivLoading2.getRotation() + 360f);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Syncs the spinner with the loader's initial visibility now that the animator exists;
        // calling updateLoadingAnimation before this point would dereference a null animator.
        updateLoadingAnimation();
    }

    public DialogAudience setLoadCallback(ValueCallback<Boolean> loadCallback) {
        this.loadCallback = loadCallback;
        return this;
    }

    /**
     * When uniPageMode is true, this page replaces all rows; when false, it is appended after the
     * existing rows. The timestamp is stored first, so rows bound from this page use it.
     */
    public void onAudienceLoaded(boolean uniPageMode, MAudience audience) {
        timestamp = audience.timestamp;
        if (uniPageMode) {
            llLoad.setVisibility(View.GONE);
            updateLoadingAnimation();
            adapter.addItemsClear(audience.list);
        } else {
            llLoad.setVisibility(View.GONE);
            updateLoadingAnimation();
            adapter.addItems(audience.list);
        }
    }

    /**
     * Inner class, so bindItem can read the dialog's timestamp; it uses one row layout for every
     * item, whatever the variant.
     */
    public class AudienceItemAdapter extends HostedBindingAdapter {

        public int avatarSize;
        public GlideLoader imageLoader;

        public AudienceItemAdapter(@NonNull ViewComponent host) {
            super(host);
            imageLoader = GlideLoader.with(host);
            // 14 dp is converted to pixels once, for the host screen's density, and is reused for
            // every avatar load.
            avatarSize = ViewUtils.dpToPx(host.getTheActivity(), 14.0F);
        }

        @Override
        public int onBindLayout(int variant) {
            return R.layout.item_dialog_audience;
        }

        @Override
        public RvHolderBase onCreateHolder(View itemView, int variant) {
            return createViewHolder(itemView);
        }

        @Override
        public void onItemUpdate(RvHolderBase holder, Object item, int position) {
            // The casts assume every item is an AudienceItem and every holder came from
            // createViewHolder.
            bindItem((VH) holder, (MAudience.AudienceItem) item);
        }

        public VH createViewHolder(View itemView) {
            return new VH(itemView, host);
        }

        public void bindItem(VH holder, MAudience.AudienceItem item) {
            imageLoader.loadRoundedCorners(holder.ivAvatar, item.avatar, avatarSize, R.mipmap.ic_avatar_default);
            TextHelper.setEllipsizedText(holder.tvName, 10, item.name, "");
            // The page timestamp stored by onAudienceLoaded is passed together with the item's
            // play time.
            holder.tvTime.setText(AppHelper.formatTimeAgo(item.playTime, timestamp));
        }

        public class VH extends LocalRvHolderBase<MAudience.AudienceItem> {

            public ImageView ivAvatar;
            public TextView tvName;
            public TextView tvTime;

            public VH(@NonNull View itemView, @NonNull ViewComponent host) {
                super(itemView, host);
            }
        }
    }
}
