/*
 * Drives a list of downloadable stickers. For each row it shows the icon, a download state and a
 * tag. The download state comes from the DownloadManager2 cache state for the texture file and
 * from the sticker's own progress value. The tag is an ad badge, a VIP badge or nothing. Tapping a
 * downloaded sticker returns its file path and model to the calling activity and finishes it.
 * Otherwise the tap starts a download into the textures folder, and non-VIP users may first have
 * to watch an ad. The adapter itself receives the download callbacks; they write progress into the
 * MSticker and refresh that row. DialogPreviewAd.dismissedAdKeys is shared with the dialog.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;

import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.CacheStateListener;
import unnamed.DownloadManager2;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StickerUnlockCallback;
import unnamed.StringHelper;
import unnamed.ViewUtils;

public class StickerDetailAdapter extends HostedBindingAdapter<MSticker, StickerDetailAdapter.VH> implements CacheStateListener {

    /**
     * Row holder. Its view fields are filled by StickerDetailAdapter$VH_ViewBinding.
     */
    public class VH extends LocalRvHolderBase<MSticker> {

        public ImageView ivBackground;

        public ProgressView vProgressView;

        public ImageView ivDownload;

        public ImageView ivTag;

        /**
         * vProgressView is used right after super returns, so the base constructor must already
         * have bound the views; otherwise this throws a NullPointerException.
         */
        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);
            vProgressView.setCircled(true);
            vProgressView.setTextEnable(false);
        }

        public void showProgress(float progress) {
            vProgressView.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            vProgressView.setProgressInstant(progress);
        }

        /**
         * Also hides ivTag. bindSticker resets the tag afterwards in every branch, so this only
         * matters for callers outside bindSticker.
         */
        public void showFinished() {
            vProgressView.setVisibility(View.GONE);
            ivDownload.setVisibility(View.GONE);
            ivTag.setVisibility(View.GONE);
        }

        public void showDownloadIcon() {
            vProgressView.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_sticker_detail;
    }

    public GlideLoader imageLoader;
    public int cornerRadius;
    public AppFileProvider storage;
    public String texturesPath;

    public DialogPreviewAd previewDialog;

    /**
     * The gate is built with a 500 ms interval. onStickerClick drops any tap for which allow()
     * returns false.
     */
    public IntervalGate clickThrottle = new IntervalGate(500L);

    public StickerDetailAdapter(@NonNull ViewComponent host) {
        super(host);
        imageLoader = GlideLoader.with(host);
        // The corner radius for row icons: 4 dp converted to pixels for this device.
        cornerRadius = ViewUtils.dpToPx(host.getAppContext(), 4.0F);
        storage = WorkspaceManager.get(AppFileProvider.class);
        // The same folder is passed to queryState and submitAll, so state lookups find the files
        // that downloads wrote.
        this.texturesPath = storage.getFile("textures").getAbsolutePath();
    }

    @Override
    public VH onCreateHolder(View view, int viewType) {
        return createHolder(view);
    }

    @Override
    public void onItemUpdate(VH holder, MSticker data, int position) {
        bindSticker(holder, data, position);
    }

    @Override
    public void onItemClick(VH holder, MSticker data, int position) {
        onStickerClick(holder, data, position);
    }

    public VH createHolder(View view) {
        return new VH(view, host);
    }

    public void bindSticker(VH holder, MSticker data, int position) {
        imageLoader.loadRoundedCorners(holder.ivBackground, data.getIconUrl(),
                cornerRadius, R.mipmap.ic_sticker_default);

        // The cache state is queried again on every bind, so a file that finished downloading
        // shows as done even if no callback updated its progress.
        CacheState state = DownloadManager2.getInstance(context)
                .queryState(texturesPath, data.getImageUrl());
        if (state.isComplete()) {
            holder.showFinished();
        } else if (data.getProgress() > 0 && data.getProgress() < 1) {
            holder.showProgress(data.getProgress());
        } else {
            holder.showDownloadIcon();
        }

        // This block runs after the download-state branch and decides the tag last. VIP users
        // never see a tag.
        if (NativeUser.getInstance().isVip()) {
            // 会员
            holder.ivTag.setVisibility(View.GONE);
        } else {
            // adUnlock is checked before needVip, so a sticker flagged for both shows only the ad
            // badge. Once its id is in dismissedAdKeys, no tag is shown.
            if (data.adUnlock == 1) {
                if (DialogPreviewAd.dismissedAdKeys.contains(data.getId())) {
                    holder.ivTag.setVisibility(View.GONE);
                } else {
                    holder.ivTag.setVisibility(View.VISIBLE);
                    holder.ivTag.setImageResource(R.mipmap.ic_tag_ad);
                }
            } else {
                if (data.getNeedVip() == 1) {
                    holder.ivTag.setVisibility(View.VISIBLE);
                    holder.ivTag.setImageResource(R.mipmap.ic_tag_vip);
                } else {
                    holder.ivTag.setVisibility(View.GONE);
                }
            }
        }
    }

    public void onStickerClick(VH holder, MSticker data, int position) {
        // Throttled taps are dropped before any state is read.
        if (!clickThrottle.allow()) return;

        // The state is captured once at tap time. The lambda below may run later, after the ad
        // dialog, and still uses this snapshot.
        CacheState state = DownloadManager2.getInstance(context)
                .queryState(texturesPath, data.getImageUrl());

        Runnable onClick = () -> {
            // Returns the downloaded file's absolute path under "id" and the sticker under
            // "entity", then closes the activity.
            if (state.isComplete()) {
                Intent intent = new Intent();
                intent.putExtra("id", state.getFullAbsolutePath());
                intent.putExtra("entity", data);
                host.getTheActivity().setResult(Activity.RESULT_OK, intent);
                host.getTheActivity().finish();
            } else if (!state.isDownloading() && !data.isDownloading()) {
                // The adapter is passed as the listener and the sticker as the tag; the callbacks
                // below cast getTag() back to MSticker.
                DownloadManager2.getInstance(context)
                        .submitAll(texturesPath, this, data, new String[]{data.getImageUrl()});
                data.setDownloading(true);
            }
        };

        // Only non-VIP users tapping an ad-unlock sticker that is not yet in dismissedAdKeys see
        // the dialog; every other tap runs the action at once.
        if (!NativeUser.getInstance().isVip() && data.adUnlock == 1) {
            if (DialogPreviewAd.dismissedAdKeys.contains(data.getId())) {
                onClick.run();
            } else {
                // The click action and the sticker are handed to StickerUnlockCallback, and the
                // dialog is kept in previewDialog.
                previewDialog = new DialogPreviewAd(host, 4,
                        new StickerUnlockCallback(StickerDetailAdapter.this, onClick, data));
                previewDialog.showDialog();
            }
        } else {
            onClick.run();
        }
    }

    /**
     * Handles a complete state as well as a failure. Complete sets progress to 1 and refreshes the
     * row; failure sets -1 so the row goes back to the download icon, and shows a toast with the
     * error code and message.
     */
    @Override
    public void onCacheError(@NonNull CacheState state) {
        MSticker data = (MSticker) state.getTag();
        if (state.isComplete()) {
            data.setProgress(1.0F);
            notifyItemChanged(findPosition((MSticker) state.getTag()));
        } else {
            data.setProgress(-1.0F);
            notifyItemChanged(findPosition(data));
            host.showToast(StringHelper.newBuilder("下载失败(")
                    .append(state.getCode()).append("-").append(state.getError()).append(")").toString());
        }
        // Cleared in both branches, so a failed sticker can be tapped again to retry.
        data.setDownloading(false);
    }

    /**
     * Copies the current progress into the sticker and redraws its row, so bindSticker shows the
     * ring while the value stays between 0 and 1.
     */
    @Override
    public void onCacheLoading(@NonNull CacheState state) {
        ((MSticker) state.getTag()).setProgress(state.getProgress());
        notifyItemChanged(findPosition((MSticker) state.getTag()));
    }

    @Override
    public void onCacheReady(@NonNull CacheState state) {
        // Stores the state's progress on the sticker and redraws the row. bindSticker then also
        // sees the complete cache state and shows the finished view.
        MSticker data = (MSticker) state.getTag();
        data.setProgress(state.getProgress());
        notifyItemChanged(findPosition(data));
    }
}
