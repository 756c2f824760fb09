/*
 * A sticker grid that shows each sticker's rounded icon, its download progress and a free or VIP
 * tag. A tap either reports an already downloaded sticker's local file or starts its download into
 * the workspace "textures" folder. The adapter passes itself as the listener for the downloads it
 * submits, with the sticker as the tag. Progress, completion and error callbacks therefore write
 * into that sticker's progress and refresh its row, and onItemUpdate reads that progress together
 * with the download manager's state. For non-VIP users, a sticker with adUnlock 1 first goes
 * through an ad dialog, unless its id is already in DialogPreviewAd.dismissedAdKeys.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.selnelio.tools.data.ValueCallback3;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;

import unnamed.AdUnlockCallback;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.CacheStateListener;
import unnamed.DownloadManager2;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StringHelper;
import unnamed.ViewUtils;

/**
 * 贴图|片
 */

public class StickerChoseAdapter extends HostedBindingAdapter<MSticker, StickerChoseAdapter.VH> implements CacheStateListener {
    /**
     * onItemClick ignores taps this gate refuses.
     */
    public IntervalGate clickThrottle = new IntervalGate(500);
    public GlideLoader imageLoader;
    /**
     * The same absolute folder path is used for both state queries and download submissions, so
     * the cache entries they refer to match.
     */
    public String textureDir;
    /**
     * A 4 dp corner radius in pixels for the icon.
     */
    public int cornerRadius;
    /**
     * Receives the sticker id, its local file path and whether it needs VIP (needVip == 1).
     */
    public ValueCallback3<String,String,Boolean> callback;
    /**
     * Replaced by a new dialog on each ad-gated tap.
     */
    public DialogPreviewAd adDialog;

    public class VH extends LocalRvHolderBase<MSticker> {

        public ImageView ivBackground;

        public ProgressView vProgressView;

        public ImageView ivDownload;
        public ImageView ivTag;

        public VH(@NonNull View view, @NonNull ViewComponent host) {
            super(view, host);
            // The progress view is drawn as a circle without a percentage label. The view must
            // already be bound when the base constructor returns.
            this.vProgressView.setCircled(true);
            this.vProgressView.setTextEnable(false);
        }
    }

    @Override
    public VH onCreateHolder(View view, int viewType) {
        return createViewHolder(view);
    }

    public VH createViewHolder(View view) {
        return new VH(view, host);
    }

    @Override
    public void onItemUpdate(VH vh, MSticker sticker, int position) {
        // dp_video_background is passed as the default drawable for the icon.
        imageLoader.loadRoundedCorners(vh.ivBackground, vh.getItem().getIconUrl(), cornerRadius, R.drawable.dp_video_background);

        CacheState cacheState = DownloadManager2.getInstance(context)
                .queryState(textureDir, vh.getItem().getImageUrl());

        // Progress is shown only for an incomplete download with a stored progress strictly
        // between 0 and 1, for example 0.4. A value of 0, -1 or 1 hides it.
        if (cacheState.isComplete()) {
            vh.vProgressView.setVisibility(View.GONE);

        } else if (vh.getItem().getProgress() > 0 && vh.getItem().getProgress() < 1.0f) {
            vh.vProgressView.setVisibility(View.VISIBLE);
            vh.vProgressView.setProgressInstant(vh.getItem().getProgress());

        } else {
            vh.vProgressView.setVisibility(View.GONE);
        }

        // VIP users never see a tag. For other users, ad-unlock stickers show the free badge until
        // their id is dismissed, and the rest show the VIP badge when needVip is 1.
        if (NativeUser.getInstance().isVip()) {
            vh.ivTag.setVisibility(View.GONE);

        } else {
            // 广告模式
            if (vh.getItem().adUnlock==1){
                // An id recorded in dismissedAdKeys hides the free badge for that sticker.
                if (DialogPreviewAd.dismissedAdKeys.contains(vh.getItem().getId())){
                    vh.ivTag.setVisibility(View.GONE);
                }else {
                    vh.ivTag.setVisibility(View.VISIBLE);
                    vh.ivTag.setImageResource(R.drawable.button_free);
                }

            }else {
                // VIP收费模式
                if (vh.getItem().getNeedVip() == 1) {
                    vh.ivTag.setVisibility(View.VISIBLE);
                    vh.ivTag.setImageResource(R.drawable.button_vip);
                } else {
                    vh.ivTag.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_chose_sticker;
    }

    public StickerChoseAdapter(@NonNull ViewComponent host, ValueCallback3<String,String,Boolean> callback) {
        super(host);
        this.callback = callback;
        this.imageLoader = GlideLoader.with(host);
        this.cornerRadius = ViewUtils.dpToPx(host.getAppContext(), 4.0F);
        this.textureDir = WorkspaceManager.get(AppFileProvider.class).getFile("textures").getAbsolutePath();
    }


    @Override
    public void onItemClick(VH vh, MSticker sticker, int position) {
        // Taps refused by the gate are ignored.
        if (clickThrottle.allow()) {
            // The state is read once at tap time. run uses this snapshot even when it runs later
            // from the ad callback.
            CacheState cacheState = DownloadManager2.getInstance(context)
                    .queryState(textureDir, sticker.getImageUrl());
            // 下载到本地逻辑
            Runnable run=()->{
                // A finished download goes to the callback. An unfinished one is submitted only if
                // it is not already downloading. A download in progress makes the tap do nothing.
                if (cacheState.isComplete()) {
                    if (callback != null) {
                        callback.onValued(sticker.getId(), cacheState.getFullAbsolutePath(),sticker.getNeedVip()==1);
                    }
                } else {
                    if (!cacheState.isDownloading()) {
                        // The sticker becomes the download tag. Each onCache callback casts getTag
                        // back to MSticker.
                        DownloadManager2.getInstance(context)
                                .submitAll(textureDir, this, true, sticker, sticker.getImageUrl());
                    }
                }
            };
            // 支持广告模式的运行逻辑
            if (!NativeUser.getInstance().isVip() && sticker.adUnlock==1) {
                // 集合中已有该贴图时不再弹窗
                if (DialogPreviewAd.dismissedAdKeys.contains(sticker.getId())){
                    // The ad was already dismissed for this sticker, so its id is in the set and
                    // the action runs directly.
                    run.run();
                } else {
                    // The callback is given run and the sticker, so the deferred action can run
                    // after the ad.
                    adDialog= new DialogPreviewAd(host,4,new AdUnlockCallback(this,run,sticker));
                    adDialog.showDialog();
                }
            }
            else{
                // VIP users and stickers without ad unlock skip the dialog.
                run.run();
            }
        }
    }

    @Override
    public void onCacheLoading(@NonNull CacheState cacheState) {
        // The progress is stored on the sticker before the row is refreshed.
        ((MSticker) cacheState.getTag()).setProgress(cacheState.getProgress());
        notifyItemChanged(findPosition((MSticker) cacheState.getTag()));
    }

    @Override
    public void onCacheReady(@NonNull CacheState cacheState) {
        // Stores the final progress. The refreshed row then hides the progress view because the
        // manager reports the download complete.
        MSticker sticker = (MSticker) cacheState.getTag();
        sticker.setProgress(cacheState.getProgress());
        notifyItemChanged(findPosition(sticker));
    }

    @Override
    public void onCacheError(@NonNull CacheState cacheState) {
        MSticker sticker = (MSticker) cacheState.getTag();
        // An error whose state still reports complete is handled as a success, with progress
        // forced to 1.
        if (cacheState.isComplete()) {
            sticker.setProgress(1.0f);
            notifyItemChanged(findPosition((MSticker) cacheState.getTag()));
        } else {
            // -1 marks failure, and binding hides the progress view for it. This branch shows a
            // toast and refreshes the row.
            sticker.setProgress(-1f);
            notifyItemChanged(findPosition(sticker));
            // Shows the code and the error text, for example code 5 with "timeout" gives
            // "下载失败(5-timeout)".
            host.showToast(StringHelper.newBuilder("下载失败(")
                    .append(cacheState.getCode())
                    .append("-")
                    .append(cacheState.getError())
                    .append(")").toString());
        }
    }

}
