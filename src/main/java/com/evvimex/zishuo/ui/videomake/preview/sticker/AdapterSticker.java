/*
 * Shows stickers as list rows, each reflecting two independent things: whether the texture file is
 * already downloaded and whether the sticker is locked behind VIP or an ad. A click passes a 500
 * ms gate and, for locked items, an unlock step, then reaches download. If the file already
 * exists, onVipUse receives id, path and VIP flag. Otherwise the download listener writes progress
 * onto the MSticker itself and refreshes its row, so bindItem always renders from the item's
 * stored progress plus a fresh cache query.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback3;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.model.MSticker;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.widget.dialog.DialogUnlockAlert;

import unnamed.ActionRunner;
import unnamed.CacheStateListener;
import unnamed.DownloadManager2;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import unnamed.AppHelper;
import com.selnelio.ui.base.ViewComponent;
import unnamed.StringHelper;
import unnamed.ViewUtils;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.selnelio.tools.file.WorkspaceManager;

public class AdapterSticker extends HostedBindingAdapter {
    public DownloadManager2 downloadManager;
    public GlideLoader imageLoader;
    public String textureDir;
    public ValueCallback3<String, String, Boolean> onVipUse;
    /**
     * One gate is shared by every row, so the 500 ms limit applies across the whole list, not per
     * sticker.
     */
    public IntervalGate intervalGate = new IntervalGate(500L);
    /**
     * Pixel radius for the rounded icon corners, converted once from 4 dp in the constructor.
     */
    public int iconRadius;

    public class VH extends LocalRvHolderBase<MSticker> {

        public ImageView ivIcon;
        public ImageView ivBg;
        public ImageView ivLock;
        public ProgressView progressView;
        public ImageView ivDownload;

        public VH(@NonNull View itemView, @NonNull ViewComponent host) {
            super(itemView, host);

            progressView.setCircled(true);
            progressView.setTextEnable(false);
        }
    }

    public AdapterSticker(@NonNull ViewComponent host, @NonNull ValueCallback3<String, String, Boolean> onVipUse) {
        super(host);
        this.onVipUse = onVipUse;
        downloadManager = DownloadManager2.getInstance(context);
        imageLoader = GlideLoader.with(host);
        iconRadius = ViewUtils.dpToPx(context, 4.0F);
        // Both queryState and submitAll use this same directory, so a file counts as downloaded
        // only if it sits under textures for that image URL.
        textureDir = WorkspaceManager.get(AppFileProvider.class).getFile("textures").getAbsolutePath();
    }

    @Override
    public int onBindLayout(int dataType) {
        return 0;
    }

    @Override
    public RvHolderBase onCreateHolder(View view, int viewType) {
        return createHolder();
    }

    @Override
    public void onItemUpdate(RvHolderBase baseHolder, Object item, int position) {
        bindItem((VH) baseHolder, (MSticker) item, position);
    }

    public void bindItem(VH holder, MSticker item, int position) {
        //加载icon
        imageLoader.loadRoundedCorners(holder.ivIcon, item.getIconUrl(), iconRadius, R.color.placeholder_gray);

        // The state is keyed by the texture image URL, not the icon URL loaded above.
        CacheState state = downloadManager.queryState(textureDir, item.getImageUrl());

        //下载状态
        if (state.isComplete()) {
            holder.progressView.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.GONE);
        } else if (item.getProgress() > 0 && item.getProgress() < 1) {
            holder.progressView.setVisibility(View.VISIBLE);
            holder.ivDownload.setVisibility(View.GONE);
            holder.progressView.setProgressInstant(item.getProgress());
        } else {
            holder.progressView.setVisibility(View.GONE);
            holder.ivDownload.setVisibility(View.VISIBLE);
        }

        // ivDownload is set again in this branch, replacing the choice made above: a locked
        // sticker hides it, and an unlocked one shows it whenever the file is not complete.
        if (item.getNeedVip() == MBackground.STATUS_NEED_VIP) {
            boolean unlocked = NativeUser.getInstance().isVip() || item.isUnlock == 1;

            // isRestrict 1 marks an ad-unlockable sticker, matching handleClick, which sends
            // exactly those items through checkUnlock.
            holder.ivLock.setImageResource(1 == item.isRestrict ? R.mipmap.ic_lock_ad : R.mipmap.ic_lock_vip);
            holder.ivLock.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            holder.ivBg.setVisibility(unlocked ? View.GONE : View.VISIBLE);
            holder.ivDownload.setVisibility(unlocked && !state.isComplete() ? View.VISIBLE : View.GONE);
        } else {
            holder.ivLock.setVisibility(View.GONE);
            holder.ivBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(RvHolderBase baseHolder, Object item, int position) {
        handleClick((VH) baseHolder, (MSticker) item, position);
    }

    public void handleClick(VH holder, MSticker data, int position) {
        //500毫秒内最多一次点击事件(也就最多一个下载动作)
        if (intervalGate.allow()) {
            // This tests against STATUS_NO_NEED_VIP, so any need-VIP value other than that counts
            // as locked here. bindItem, by contrast, only draws the lock for STATUS_NEED_VIP.
            if (!NativeUser.getInstance().isVip()
                    && data.getNeedVip() != MBackground.STATUS_NO_NEED_VIP
                    && data.isUnlock != 1) {

                if (1 == data.isRestrict) {
                    // If ok is false nothing happens. If true, isUnlock is set on the item so
                    // later binds and clicks treat it as unlocked, then the download starts and
                    // the row is redrawn without its lock.
                    AppHelper.checkUnlock(host, DialogUnlockAlert.UnlockType.Sticker, data.getId(), ok -> {
                        if (ok) {
                            data.isUnlock = 1;
                            download(data);
                            notifyItemChanged(position);
                        }
                    });
                } else {
                    // The download is handed to ActionRunner together with the "checkVip" step
                    // name instead of running directly.
                    ActionRunner.create(host, () -> download(data), new String[]{"checkVip"}).proceed(true);
                }
            } else {
                download(data);
            }
        }
    }

    /**
     * A complete file goes straight to the callback. A missing one starts a download. One already
     * downloading is ignored, so repeated clicks never submit twice.
     */
    public final void download(MSticker item) {
        CacheState state = downloadManager.queryState(textureDir, item.getImageUrl());

        //已经下载完成, 直接使用吧
        if (state.isComplete()) {
            // The third argument is true only when the sticker needs VIP.
            onVipUse.onValued(item.getId(), state.getFullAbsolutePath(), item.getNeedVip() == MBackground.STATUS_NEED_VIP);

        } else if (!state.isDownloading()) {
            //下载
            downloadManager.submitAll(textureDir, new CacheStateListener() {
                @Override
                public void onCacheLoading(@NonNull CacheState cache) {
                    // Rows are located through the item stored as the cache tag rather than a
                    // captured position, because the list may have moved since the click.
                    notifyItemChanged(findPosition((MSticker) cache.getTag()));
                }

                @Override
                public void onCacheReady(@NonNull CacheState cache) {
                    MSticker data = (MSticker) cache.getTag();
                    // Nothing here calls onVipUse. Once the file is ready, a later click reaches
                    // download, finds the state complete and uses it then.
                    data.setProgress(cache.getProgress());
                    notifyItemChanged(findPosition(data));
                }

                @Override
                public void onCacheError(@NonNull CacheState cache) {
                    MSticker data = (MSticker) cache.getTag();
                    // An error reported on a cache that is already complete is treated as success:
                    // progress becomes 1 and no toast is shown.
                    if (cache.isComplete()) {
                        data.setProgress(1F);
                        notifyItemChanged(findPosition((MSticker) cache.getTag()));
                    } else {
                        // Storing -1 makes bindItem show the download icon again, so the user can
                        // retry.
                        data.setProgress(-1F);
                        notifyItemChanged(findPosition(data));

                        host.showToast(StringHelper.newBuilder("下载失败(")
                                .append(cache.getCode())
                                .append("-")
                                .append(cache.getError())
                                .append(")")
                                .toString());
                    }
                }
            }, true, item, item.getImageUrl());
        }
    }

    public VH createHolder() {
        return null;
    }

}
