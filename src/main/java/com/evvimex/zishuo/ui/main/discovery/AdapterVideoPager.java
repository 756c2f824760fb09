/*
 * Feeds a looping vertical pager of short videos, with one player per page, and tracks which page
 * owns playback. Selecting a page gives its player the video URL and records the holder in
 * currentHolder. Deselecting and scrolling pause or reset the players of pages leaving view. A
 * host visibility callback pauses the current player on hide, and on show either resumes it or
 * reloads its source; the KEY_VIDEO_PLAY argument carries the was-playing flag between the two.
 * Failed pages are reported through PageCallback.
 */
package com.evvimex.zishuo.ui.main.discovery;

import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.selnelio.ui.custom.player.ScaleMode;
import com.evvimex.zishuo.base.LocalPagerHolderBase;
import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.usercenter.ActUserCenter;
import com.evvimex.zishuo.ui.video.VideoPlayer;

import java.io.File;

import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.tools.SystemKits;
import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import unnamed.LocalPagerAdapterBase;
import com.selnelio.ui.base.ViewComponent;
import unnamed.PlayerMonitor;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.TextHelper;

public class AdapterVideoPager extends LocalPagerAdapterBase<MVideo, AdapterVideoPager.VH> {

    public IntervalGate clickLimiter = new IntervalGate(500L);

    public File cacheDir;
    public GlideLoader imageLoader;
    public PageCallback pageCallback;

    /**
     * -1 means none. When the selected page maps to the same real position as this one, selection
     * reports failure instead of loading and resets this field to -1.
     */
    public int pendingPosition = -1;
    /**
     * Holder of the page last given a data source in onItemSelect. It is null until the first
     * selection, and the visibility callback, stopPlayback and getCurrentVideo do nothing useful
     * while it is null.
     */
    public VH currentHolder;

    public interface PageCallback {
        void onItemFailed(int to);
    }

    public AdapterVideoPager(@NonNull ViewComponent pageHost, @NonNull VerticalViewPager pager, @NonNull PageCallback callback) {
        super(pageHost, pager);
        pageCallback = callback;
        cacheDir = WorkspaceManager.get(AppFileProvider.class).getFile("videoCache");
        imageLoader = GlideLoader.with(pageHost);
        setLoop(true);

        pageHost.addCallback(new ComponentCallback() {
            @Override
            public void onVisibleChanged(boolean changedToVisible) {
                if (currentHolder == null) return;
                ExoPlayerView player = currentHolder.videoPlayer;
                if (changedToVisible) {
                    // Acts only while the tracked holder is still at the pager's current position;
                    // a holder now showing another page is left alone.
                    if (currentHolder.getPosition() == getCurrentPosition()) {
                        // An unprepared player is reset and given its URL again; a prepared one
                        // restarts only if it was playing when the host was hidden.
                        if (!player.isPrepared()) {
                            player.reset();
                            player.setDataSource(currentHolder.getItem().videoUrl);
                        } else if (pageHost.getArgument("KEY_VIDEO_PLAY", false)) {
                            player.start();
                        }
                    }
                    // The flag is consumed on every show, so a stale true cannot restart playback
                    // on a later show.
                    pageHost.putArgument("KEY_VIDEO_PLAY", false);
                } else {
                    // Records whether the video was playing at hide time, so the next show can
                    // resume it.
                    pageHost.putArgument("KEY_VIDEO_PLAY", player.isPrepared() && player.isPlaying());
                    if (player.isPrepared() && player.isPlaying()) {
                        player.pause();
                    }
                }
            }
        });
    }

    @Override
    public int getItemLayoutRes(int position) {
        return R.layout.item_video_pager;
    }

    @Override
    public VH createHolder(int position, @NonNull View itemView) {
        return newHolder(itemView);
    }

    @Override
    public void onItemSelect(VH holder, MVideo item, int position, boolean isCache) {
        super.onItemSelect(holder, item, position, isCache);
        // Loading goes ahead when the player has no prepared source or the network is available. A
        // prepared source with no network, or a page that matches pendingPosition, is reported as
        // failed. Example: with pendingPosition at -1 and the network up, any selected page loads
        // its URL.
        if (!holder.videoPlayer.isSourcePrepared() || SystemKits.networkAvailable(appContext.getAppContext())) {
            if (toRealPosition(position) != toRealPosition(pendingPosition) || pendingPosition == -1) {
                currentHolder = holder;
                holder.videoPlayer.setDataSource(item.videoUrl);
                return;
            }
        }
        pageCallback.onItemFailed(position);
        pendingPosition = -1;
    }

    @Override
    public void onItemUpdate(VH holder, MVideo item, int position) {
        super.onItemUpdate(holder, item, position);
        if (item.user != null) {
            imageLoader.load(holder.ivAvatar, item.user.avatar, R.mipmap.ic_avatar_default);
            TextHelper.setEllipsizedText(holder.tvNicky, 6, item.user.name, "");
        }
        holder.tvBrief.setText(item.brief);

        ImageView ivThumb = holder.videoPlayer.getIvThumb();
        ivThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Posting runs the cover load on a later pass of the UI thread's queue rather than inside
        // this update.
        ivThumb.post(() -> {
            holder.loadCover(ivThumb, item);
        });

        holder.videoPlayer.setMonitor(new PlayerMonitor(this, holder, item));
    }

    public VH newHolder(@NonNull View itemView) {
        return new VH(itemView, appContext);
    }

    @Override
    public void onItemDeselect(VH holder, MVideo item, int position, boolean isCache) {
        super.onItemDeselect(holder, item, position, isCache);
        // Pauses only when the page stays cached and its player is prepared; otherwise the player
        // is not touched here.
        if (isCache && holder.videoPlayer.isPrepared()) {
            holder.videoPlayer.pause();
        }
    }

    @Override
    public void onItemScrolled(VH holder, MVideo item, int position, boolean isCache, float positionOffset, int positionOffsetPixels, int state) {
        super.onItemScrolled(holder, item, position, isCache, positionOffset, positionOffsetPixels, state);
        // When state equals 2, every page other than the current one resets its player.
        if (getCurrentPosition() != position && state == 2) {
            holder.videoPlayer.reset();
        }
    }

    public class VH extends LocalPagerHolderBase<MVideo> {

        public VideoPlayer videoPlayer;
        public ImageView ivLoading;
        public ImageView ivAvatar;
        public TextView tvNicky;
        public TextView tvBrief;

        public ObjectAnimator loadingAnimator;

        public VH(View itemView, @NonNull ViewComponent pageHost) {
            super(itemView, pageHost);

            // Each holder configures its player once: looping, center crop, and caching under the
            // adapter's videoCache directory.
            videoPlayer.bindActivity(pageHost);
            videoPlayer.setLoop(true);
            videoPlayer.setProgressUiInterval(true);
            videoPlayer.setCacheEnable(true);
            videoPlayer.setScaleMode(ScaleMode.centerCrop);
            videoPlayer.setCacheDir(cacheDir.getAbsolutePath(), true);
        }

        public void loadCover(ImageView target, MVideo item) {
            imageLoader.load(target, item.imageUrl);
        }

        public void jumpUc() {
            // Opens ActUserCenter with request code 0 only for a user with a non-empty id that
            // differs from the id of NativeUser.getInstance().getUser().
            if (getItem().user != null && !TextUtils.isEmpty(getItem().user.id) && !getItem().user.id.equals(NativeUser.getInstance().getUser().id)) {
                AdapterVideoPager.this.appContext.dispatchActivityWithArgs(ActUserCenter.class, 0, null, new KeyValuePair<>("id", getItem().user.id));
            }
        }
    }

    /**
     * Pauses the player of the page last given a source, if it is playing.
     */
    public void stopPlayback() {
        if (currentHolder != null && currentHolder.videoPlayer.isPlaying()) {
            currentHolder.videoPlayer.pause();
        }
    }

    public MVideo getCurrentVideo() {
        if (currentHolder == null) return null;
        return  currentHolder.getItem();
    }
}
