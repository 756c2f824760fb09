/*
 * Shows downloadable background images in a single-choice list, downloads the chosen image into
 * the workspace textures folder, and reports the selection to the preview callback. A click goes
 * to handleItemClick. It throttles the click, tells resultCallback whether the selected item was
 * hit again, and then either applies the background or opens an ad dialog for ad-locked items.
 * applyBackground either uses the cached file or starts a download whose listener updates progress
 * and finishes the selection once the state is complete. onItemChecked turns the local file path
 * into a TextBgInfo and notifies the callback unless selectItem has turned notification off.
 * Pending downloads are cancelled when the host is destroyed.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.progress.ProgressView;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import java.util.List;

import unnamed.CacheStateListener;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.util.GlideLoader;
import unnamed.PreviewAdCallback;
import unnamed.HostedBindingAdapter;
import unnamed.DownloadManager2;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.ViewUtils;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.selnelio.tools.file.WorkspaceManager;

public class AdapterPreviewBg extends HostedBindingAdapter {

    /**
     * Absolute path of the workspace textures folder, used as the cache directory for every state
     * query and download, so bindItem and applyBackground read the same cache.
     */
    public String textureDir;
    public GlideLoader imageLoader;
    public DialogPreviewAd previewAdDialog;

    public IPreviewCallBack callBack;
    public ValueCallback<Boolean> resultCallback;
    public DownloadManager2 downloadManager;
    public int cornerRadius;
    /**
     * Throttles clicks; a click that allow() refuses is dropped before anything else happens.
     */
    public IntervalGate clickGate;
    /**
     * Reset to false on every click and set to true only when the click goes on to
     * applyBackground; onItemChecked returns it as the check-change result.
     */
    public boolean handled;

    /**
     * Position of the current selection, or -1 for none; handleItemClick compares it with the
     * clicked position to detect a repeat click.
     */
    public int checkedPosition = -1;
    /**
     * When false, onItemChecked updates the check state but skips callBack; selectItem clears it
     * and each new click sets it again.
     */
    public boolean notifyOnChange = true;

    public AdapterPreviewBg(@NonNull ViewComponent host, IPreviewCallBack callBack, ValueCallback<Boolean> resultCallback) {
        super(host);
        this.clickGate = new IntervalGate();
        this.callBack = callBack;
        this.resultCallback = resultCallback;

        setCheckMode(CheckMode.Single, 1);

        this.imageLoader = GlideLoader.with(host);
        this.downloadManager = DownloadManager2.getInstance(host.getAppContext(), host.getHandler());
        this.textureDir = WorkspaceManager.get(AppFileProvider.class).getFile("textures").getAbsolutePath();
        // The icon corner radius of 4 dp, converted to pixels, which bindItem passes to the image
        // loader.
        this.cornerRadius = ViewUtils.dpToPx(host.getAppContext(), 4.0F);

        host.addCallback(new ComponentCallback() {
            @Override
            public void onDestroy() {
                // Stops the downloads started by applyBackground when the host is destroyed.
                downloadManager.cancelTasks();
            }
        });
    }

    @Override
    public boolean onItemCheckChange(Object item, int position, boolean checked) {
        return onItemChecked((MBackground) item, position, checked);
    }

    // --------- 以下为外部方法------------->

    public void selectItem(int position){
        // Restores a selection silently: the flag is cleared before check, so onItemChecked
        // does not report it.
        notifyOnChange = false;
        check(position);
        // Assigned after check, so during check's callbacks checkedPosition still holds the
        // previous value.
        checkedPosition = position;
    }

    // 清除选中态
    public void clearSelection(){
        // Only positions with a holder that can be found get their mark hidden directly; other
        // rows pick up the cleared state when bindItem reads isItemChecked.
        List<Integer> checkedPositions = getCheckPositions();
        for (Integer position : checkedPositions) {
            VH holder = (VH) findHolderByPosition(position);
            if (holder != null) holder.ivCheckedStyle.setVisibility(View.GONE);
        }
        clearCheck();
        // Resetting to -1 means the next click on any position, including the old one, counts as a
        // new selection.
        checkedPosition = -1;
    }

    // --------- 以下为继承方法------------->
    @Override
    public RvHolderBase onCreateHolder(View contentView, int viewType) {
        return createViewHolder(contentView);
    }

    @Override
    public void onItemUpdate(RvHolderBase vh, Object item, int position) {
        bindItem((VH) vh, (MBackground) item, position);
    }

    @Override
    public void onItemClick(RvHolderBase vh, Object item, int position) {
        handleItemClick((VH) vh, (MBackground) item, position);
    }

    //--------- 以下为具体实现------------->

    public VH createViewHolder(View contentView) {
        return new VH(contentView, host);
    }

    public void bindItem(VH vh, MBackground item, int position) {
        imageLoader.loadRoundedCorners(vh.ivBg, item.getIconUrl(), cornerRadius, R.mipmap.ic_bg_default);


        // 下载状态
        CacheState cacheState = getDownloadManager(this).queryState(textureDir, item.getImageUrl());
        if (cacheState.isComplete()) {
            vh.progressView.setVisibility(View.GONE);
            vh.ivDownload.setVisibility(View.GONE);
        } else if (item.getProgress() > 0 && item.getProgress() < 1) {
            vh.ivDownload.setVisibility(View.GONE);
            vh.progressView.setVisibility(View.VISIBLE);
            vh.progressView.setProgressInstant(item.getProgress());
        } else {
            vh.progressView.setVisibility(View.GONE);
            vh.ivDownload.setVisibility(View.VISIBLE);
        }

        // The check mark follows the base adapter's check state rather than checkedPosition.
        vh.ivCheckedStyle.setVisibility(isItemChecked(position) ? View.VISIBLE : View.GONE);
        // 展示 vip 标志, 如果不需要付费, 则不展示
        if (NativeUser.getInstance().isVip()) {
            // vip 用户不显示标签
            vh.ivTag.setVisibility(View.GONE);
        }else {
            // For non-VIP users the ad lock takes precedence over needVip. An ad-locked item shows
            // the ad tag until its id is in rewardedAdKeys, and then shows no tag.
            if (item.adUnlock == 1){
                if (DialogPreviewAd.rewardedAdKeys.contains(item.getId())) {
                    vh.ivTag.setVisibility(View.GONE);
                }else {
                    vh.ivTag.setVisibility(View.VISIBLE);
                    vh.ivTag.setImageResource(R.mipmap.ic_tag_ad);
                }
            }else if (item.getNeedVip() == 1) {
                // 没开通会员还需要付费的显示皇冠
                vh.ivTag.setVisibility(View.VISIBLE);
                vh.ivTag.setImageResource(R.mipmap.ic_tag_vip);
            }else {
                vh.ivTag.setVisibility(View.GONE);
            }
        }
    }

    public void handleItemClick(VH vh, MBackground item, int position) {
        // The flag is reset before the gate check, so a throttled click leaves it false.
        handled = false;
        if (!clickGate.allow()) {
            return;
        }

        if (resultCallback != null){
            // Reports true when the clicked item is already selected and false otherwise, before
            // any selection changes.
            resultCallback.onComplete(checkedPosition == position);
        }

        if (checkedPosition == position) {
            return;
        }

        notifyOnChange = true;
        // VIP users and items without an ad lock skip the ad check; other items need their id in
        // rewardedAdKeys.
        if (NativeUser.getInstance().isVip() || item.adUnlock != 1) {
            handled = true;
            applyBackground(item, position);
        }else {
            if (DialogPreviewAd.rewardedAdKeys.contains(item.getId())){
                handled = true;
                applyBackground(item, position);
            }else {
                // The dialog gets a PreviewAdCallback holding this adapter, the position and the
                // item. Nothing is selected here, and handled stays false.
                previewAdDialog = new DialogPreviewAd(host, 3,
                        new PreviewAdCallback(this, position, item));
                previewAdDialog.showDialog();
            }
        }
    }

    public boolean onItemChecked(MBackground item, int position, boolean checked) {
        // The base hook runs first, whether or not a background is reported afterwards.
        super.onItemCheckChange(item, position, checked);

        // An unchecked item, or one whose local file path is not valid, produces no TextBgInfo and
        // no callback.
        if (checked && FileUtils.areValidPaths(item.bgLocalPath)) {
            TextBgInfo bgInfo = new TextBgInfo();
            bgInfo.bgType = TextBgInfo.TYPE_BG_SERVER_IMG;
            bgInfo.id = item.getId();
            bgInfo.serverBgPath = item.bgLocalPath;
            bgInfo.isVipBg = item.getNeedVip() == 1;

            if (notifyOnChange && callBack != null) { // 第一次选中不需要通知改变
                callBack.onBackgroundChanged(bgInfo);
            }
        }

        return handled;
    }

    /**
     * There are three outcomes. A complete cache entry is applied at once, a missing entry starts
     * a download, and an entry that is already downloading is left alone while bindItem keeps
     * showing its progress.
     */
    public final void applyBackground(MBackground bg, int position) {
        CacheState cacheState = downloadManager.queryState(textureDir, bg.getImageUrl());
        if (cacheState.isComplete()) {
            bg.bgLocalPath = cacheState.getFullAbsolutePath();
            // The assignment runs before check, so checkedPosition already holds the new
            // position during the check callbacks.
            check(checkedPosition = position);
            notifyItemChanged(position);
            // Reports the new background through onItemChecked, which now finds bgLocalPath set.
            onItemChecked(bg, position, true);
        } else if (!cacheState.isDownloading()) {
            // The item and its image URL are passed along with the listener, and the listener's
            // callbacks update that same item and row.
            downloadManager.submitAll(textureDir, new CacheStateListener() {
                @Override
                public void onCacheLoading(@NonNull CacheState cacheState) {
                    // Only redraws the row; the progress value is stored by onCacheReady.
                    notifyItemChanged(position);
                }

                @Override
                public void onCacheReady(@NonNull CacheState cacheState) {
                    // Storing the progress lets bindItem show the ring while the value is between
                    // 0 and 1.
                    bg.setProgress(cacheState.getProgress());
                    notifyItemChanged(position);
                }

                @Override
                public void onCacheError(@NonNull CacheState state) {
                    // A complete state reaching this callback finishes the selection the same way
                    // as the cached case, and also sets progress to 1.
                    if (state.isComplete()) {
                        bg.bgLocalPath = state.getFullAbsolutePath();
                        check(checkedPosition = position);
                        bg.setProgress(1);
                        notifyItemChanged(position);
                        onItemChecked(bg, position, true);
                    } else {
                        // Progress -1 makes bindItem show the download icon again; the toast
                        // includes the state's code and error.
                        bg.setProgress(-1);
                        host.showToast("\u4e0b\u8f7d\u5931\u8d25("
                                + state.getCode() + "-"
                                + state.getError() + ")");
                    }
                }
            }, bg, bg.getImageUrl());
        }
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_preview_bg;
    }

    /**
     * Holder for one background image row. Its view fields are filled by the binding class.
     */
    public class VH extends LocalRvHolderBase<MBackground> {

        public ImageView ivBg;

        public ImageView ivCheckedStyle;

        public ProgressView progressView;

        public ImageView ivDownload;

        public ImageView ivTag;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);

            // progressView is used right after super, so the superclass constructor must already
            // have filled the view fields.
            progressView.setCircled(true);
            progressView.setTextEnable(false);
        }
    }

    /**
     * Returns the adapter's download manager; bindItem reads the cache state through it.
     */
    public static DownloadManager2 getDownloadManager(AdapterPreviewBg outer) {
        return outer.downloadManager;
    }

}
