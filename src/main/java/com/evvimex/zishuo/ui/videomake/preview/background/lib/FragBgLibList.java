/*
 * Fetches the textures of the category named by the "id" argument and lists them in BgLibAdapter,
 * which is also the download listener. pick either finishes the activity with the texture's file
 * or submits a download tagged with the item. The cache callbacks rebind that item's row and
 * record progress and the downloading flag on it where they change. onItemUpdate derives each
 * row's progress bar, download icon and VIP or ad tag from the DownloadManager2 state and that
 * item's fields.
 */
package com.evvimex.zishuo.ui.videomake.preview.background.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.progress.ProgressView;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.selnelio.ui.util.GlideLoader;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.http.BackgroundHttpClient;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;

import java.util.List;

import unnamed.CacheStateListener;
import unnamed.DownloadManager2;
import unnamed.HostedBindingAdapter;
import unnamed.IntervalGate;
import unnamed.UnlockCallback;

/**
 * The textures of one category (the "id" argument) in the background library. A click downloads
 * the texture; once it is on disk a click returns it to the editor. An ad-locked texture opens
 * the unlock dialog first, like the editor's own texture list.
 */
public class FragBgLibList extends LocalFragmentBase {

    public RecyclerViewWrapper rvBg;
    public BgLibAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_bg_list;
    }

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onSetupView(view, savedInstanceState);
        rvBg = view.findViewById(R.id.rv_bg);
        adapter = new BgLibAdapter(this);
        rvBg.setAdapter(adapter);
        // Requests with the arguments 1 and 999. Success replaces the adapter's items, and failure
        // leaves the list as it was.
        new BackgroundHttpClient(this).getBackgroundByCategoryId(1, 999, (String) getArgument("id"),
                new HttpClientBase.ArrayCallback<MBackground>() {
                    @Override
                    public void onSuccess(@NonNull List<MBackground> data, @Nullable String msg) {
                        adapter.addItemsClear(data);
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        return false;
                    }
                });
    }

    public static class BgLibAdapter extends HostedBindingAdapter<MBackground, BgLibAdapter.VH>
            implements CacheStateListener {

        public final GlideLoader imageLoader;
        /**
         * queryState and submitAll both use this directory, so a texture downloaded once is found
         * complete on later binds and picks.
         */
        public final String textureDir;
        /**
         * Clicks closer together than the gate allows are dropped.
         */
        public final IntervalGate clickGate = new IntervalGate(500L);
        /**
         * Kept so the unlock callback can cancel the dialog that created it.
         */
        public DialogPreviewAd adDialog;

        public class VH extends LocalRvHolderBase<MBackground> {
            public ImageView ivBackground;
            public ProgressView vProgressView;
            public ImageView ivDownload;
            public ImageView ivTag;

            public VH(@NonNull View view, @NonNull ViewComponent host) {
                super(view, host);
                ivBackground = view.findViewById(R.id.iv_background);
                vProgressView = view.findViewById(R.id.v_progress_view);
                ivDownload = view.findViewById(R.id.iv_download);
                ivTag = view.findViewById(R.id.iv_tag);
            }
        }

        public BgLibAdapter(@NonNull ViewComponent host) {
            super(host);
            imageLoader = GlideLoader.with(host);
            textureDir = WorkspaceManager.get(AppFileProvider.class).getFile("textures").getAbsolutePath();
        }

        @Override
        protected int onBindLayout(int viewType) {
            return R.layout.item_sticker_detail;
        }

        @Override
        protected VH onCreateHolder(View view, int viewType) {
            return new VH(view, host);
        }

        @Override
        protected void onItemUpdate(VH vh, MBackground item, int position) {
            imageLoader.load(vh.ivBackground, item.getIconUrl());
            CacheState state = DownloadManager2.getInstance(context).queryState(textureDir, item.getImageUrl());
            // Example: not complete with progress 0.4 shows the bar and hides the download icon;
            // complete hides both; progress -1 after a failure, or 0 before any download, shows
            // the icon.
            boolean loading = !state.isComplete() && item.getProgress() > 0 && item.getProgress() < 1;
            vh.vProgressView.setVisibility(loading ? View.VISIBLE : View.GONE);
            if (loading) vh.vProgressView.setProgressInstant(item.getProgress());
            vh.ivDownload.setVisibility(state.isComplete() || loading ? View.GONE : View.VISIBLE);
            // VIP users see no tag. Ad-unlock items show the ad tag until their id is in
            // rewardedAdKeys, and the others show the VIP tag only when needVip is 1.
            if (NativeUser.getInstance().isVip()) {
                vh.ivTag.setVisibility(View.GONE);
            } else if (item.adUnlock == 1) {
                vh.ivTag.setVisibility(DialogPreviewAd.rewardedAdKeys.contains(item.getId()) ? View.GONE : View.VISIBLE);
                vh.ivTag.setImageResource(R.mipmap.ic_tag_ad);
            } else {
                vh.ivTag.setVisibility(item.getNeedVip() == 1 ? View.VISIBLE : View.GONE);
                vh.ivTag.setImageResource(R.mipmap.ic_tag_vip);
            }
        }

        @Override
        public void onItemClick(VH vh, MBackground item, int position) {
            if (!clickGate.allow()) return;
            // VIP users, items without ad unlock and ids already rewarded go straight to pick;
            // only the rest see the dialog.
            if (NativeUser.getInstance().isVip() || item.adUnlock != 1
                    || DialogPreviewAd.rewardedAdKeys.contains(item.getId())) {
                pick(item);
                return;
            }
            adDialog = new DialogPreviewAd(host, 3, new UnlockCallback() {
                @Override
                public void onAdUnlocked() {
                    // Recorded before pick, so later binds hide the ad tag and later clicks skip
                    // the dialog.
                    DialogPreviewAd.rewardedAdKeys.add(item.getId());
                    adDialog.cancelIfAllowed();
                    pick(item);
                }

                @Override
                public void onVipUnlocked() {
                    // Rebinds every row so the tags are re-read for the new VIP state.
                    notifyDataSetChanged();
                    pick(item);
                }
            });
            adDialog.showDialog();
        }

        /**
         * Returns the texture when its file is on disk, else starts its download (once).
         */
        public final void pick(MBackground item) {
            CacheState state = DownloadManager2.getInstance(context).queryState(textureDir, item.getImageUrl());
            if (state.isComplete()) {
                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                intent.putExtra("entity", state.getFullAbsolutePath());
                intent.putExtra("position", item.getNeedVip() == 1);
                host.getTheActivity().setResult(Activity.RESULT_OK, intent);
                host.getTheActivity().finish();
            } else if (!state.isDownloading() && !item.isDownloading()) {
                // The item flag is set before submitting, so a second click before the manager
                // reports downloading does not submit again; onCacheError clears it.
                item.setDownloading(true);
                // The item rides as the tag, and every callback casts getTag back to MBackground
                // to find its row.
                DownloadManager2.getInstance(context).submitAll(textureDir, this, item, new String[]{item.getImageUrl()});
            }
        }

        @Override
        public void onCacheLoading(@NonNull CacheState state) {
            // Rebinds the row so its state is re-read when the download starts.
            notifyItemChanged(findPosition((MBackground) state.getTag()));
        }

        @Override
        public void onCacheReady(@NonNull CacheState state) {
            MBackground item = (MBackground) state.getTag();
            // Stores progress on the item because onItemUpdate reads it from there.
            item.setProgress(state.getProgress());
            notifyItemChanged(findPosition(item));
        }

        /**
         * Handles both outcomes: isComplete picks progress 1 or -1, and only a failure toasts its
         * code and error.
         */
        @Override
        public void onCacheError(@NonNull CacheState state) {
            MBackground item = (MBackground) state.getTag();
            item.setDownloading(false);
            item.setProgress(state.isComplete() ? 1.0F : -1.0F);
            notifyItemChanged(findPosition(item));
            if (!state.isComplete()) host.showToast("下载失败(" + state.getCode() + "-" + state.getError() + ")");
        }
    }
}
