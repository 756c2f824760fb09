/*
 * Lists music entries with single-choice checking and drives one shared player through a number
 * stored on each item. A click stops any other checked item and then steps the clicked item to its
 * next state. onItemUpdate redraws the overlay icon, cover rotation and the two action buttons
 * from that number. The holder's jumpPreview and showClipDialog first go through resolveLocalPath,
 * which stops playback and, for remote entries, downloads the file into the music folder before
 * handing back a path. Hiding the page pauses the player and resets checked items to state 0.
 */
package com.evvimex.zishuo.ui.music;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.music.clip.ClipAudioDialog;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import selnelio.venus.vision.Vision;

import java.io.File;

import third.analysis.common.Analysis;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.CacheStateListener;
import unnamed.CoverRotationListener;
import unnamed.DownloadManager2;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StringHelper;
import unnamed.TimeFormat;
import unnamed.ViewUtils;

/*
 * Item states: 0 idle, 1 playing, 2 paused, 3 preparing, 4 stopped while preparing.
 */
public class MusicDetailAdapter extends HostedBindingAdapter<MMusic, MusicDetailAdapter.VH> {
    /**
     * Passed to the clip dialog together with each audio it opens; nothing else here reads it.
     */
    public long clipId;
    public File musicDir;
    public ExoPlayerWrapper player;
    public GlideLoader imageLoader;
    /**
     * Null until showClipDialog first opens a dialog; pauseSelectedItem reads it to leave states
     * alone while a dialog is up.
     */
    public ClipAudioDialog clipDialog;
    public DownloadManager2 downloader;
    /**
     * Shared download toast: resolveLocalPath's listener shows and updates it, and it is cancelled
     * on a failed download or just before the clip dialog opens.
     */
    public DialogStandardToast progressToast;

    public MusicDetailAdapter(@NonNull ViewComponent pageHost, long clipId, @NonNull ExoPlayerWrapper player) {
        super(pageHost);
        // Single-choice checking; onItemClick and pauseSelectedItem only ever look at the first
        // checked position.
        setCheckMode(CheckMode.Single, 1);
        this.clipId = clipId;
        this.player = player;
        this.imageLoader = GlideLoader.with(context);
        this.downloader = DownloadManager2.getInstance(context, pageHost.getHandler());
        // Remote tracks are downloaded into this folder of the app workspace.
        this.musicDir = WorkspaceManager.get(AppFileProvider.class).getFile("music");
        this.progressToast = DialogStandardToast.createToast(pageHost, DialogStandardToast.DialogType.PROGRESS, "下载中...");

        // When the page is hidden, playback pauses and each checked item goes back to state 0,
        // unchecked and redrawn, so no row still looks active when the page returns.
        pageHost.addCallback(new ComponentCallback() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (!visible) {
                    player.pause();
                    for (int index : getCheckPositions()) {
                        getItem(index).itemState = 0;
                        setItemCheck(index, false);
                        notifyItemChanged(index);
                    }
                }
            }
        });
    }

    /** update held item state */
    public void pauseSelectedItem() {
        // Acts only when something is checked and no clip dialog is showing. An item in state 3
        // moves to state 1 and is re-checked and redrawn; any other state is left unchanged.
        if (getCheckPositions().size() > 0 && (clipDialog == null || !clipDialog.isDialogShowing())) {
            int position = getCheckPositions().get(0);
            if (getItem(position).itemState == 3) {
                getItem(position).itemState = 1;
                setItemCheck(position, true);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Always returns true after the base handling, whatever the arguments.
     */
    public boolean onItemCheckChange(MMusic entity, int position, boolean selected) {
        super.onItemCheckChange(entity, position, selected);
        return true;
    }

    public VH createViewHolder(View container) {
        return new VH(container, host);
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_music_detail;
    }

    @Override
    public VH onCreateHolder(View container, int viewType) {
        return createViewHolder(container);
    }

    @Override
    public void onItemUpdate(VH holder, MMusic data, int position) {
        // cover
        imageLoader.loadRoundedCorners(holder.ivCover, data.imageUrl, ViewUtils.dpToPx(context, 4.0F), R.mipmap.ic_music_cover_default);
        // name
        holder.tvName.setText(data.name);
        // artist
        holder.tvSinger.setText(data.artist);
        // duration
        holder.tvDuration.setText(TimeFormat.formatElapsed((long) (data.duration * 1000.0F), false, 0));


        // Only state 0 hides the confirm and clip buttons. State 3 is the only one that shows the
        // play icon and spins the cover; every other state stops the spin. A value outside 0 to 4
        // leaves the recycled views as the previous item left them.
        switch (data.itemState) {
            case 0: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_loading);
                holder.stopRotation();
                holder.tvConfirm.setVisibility(View.GONE);
                holder.tvClip.setVisibility(View.GONE);

            } break;
            case 1: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_pause);
                holder.stopRotation();
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvClip.setVisibility(View.VISIBLE);

            } break;
            case 2: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_loading);
                holder.stopRotation();
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvClip.setVisibility(View.VISIBLE);

            } break;
            case 3: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_play);

                holder.startRotation(holder);
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvClip.setVisibility(View.VISIBLE);

            } break;
            case 4: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_loading);
                holder.stopRotation();
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvClip.setVisibility(View.VISIBLE);
            } break;
        }
    }

    @Override
    public void onItemClick(final VH holder, final MMusic entity, final int position) {
        // Clicking an item other than the checked one stops the player and resets the old item to
        // state 0 first; clicking the checked item again skips this and only advances its own
        // state.
        if (getCheckCount() > 0) {
            int recentIndex = getCheckPositions().get(0);
            if (recentIndex != position) {
                player.stop();
                getItem(recentIndex).itemState = 0;
                setItemCheck(recentIndex, false);
                notifyItemChanged(recentIndex);
            }
        }

        /* play */
        switch (entity.itemState) {

            // Transitions are: 0 and 4 load the entry's URL and go to 3, 1 pauses to 2, 2 resumes
            // to 1, and 3 stops to 4. For example, three taps on an idle item give 0 to 3, then 3
            // to 4, then 4 back to 3.
            case 0: {
                /* prepare to play */
                holder.startRotation(holder);
                holder.tvConfirm.setVisibility(View.VISIBLE);
                holder.tvClip.setVisibility(View.VISIBLE);

                // The data source is set again whenever playback starts from state 0 or 4, so the
                // shared player follows whichever item was clicked.
                player.setDataSource(entity.musicUrl);
                player.setLoopRange(0L, Long.MIN_VALUE, -1);
                player.prepare();

                entity.itemState = 3;
            } break;

            case 1: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_loading);
                player.pause();

                entity.itemState = 2;
            } break;

            case 2: {
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_pause);
                player.start();

                entity.itemState = 1;
            } break;

            case 3: {
                player.stop();
                holder.ivCoverOpera.setImageResource(R.mipmap.ic_music_loading);
                holder.stopRotation();

                entity.itemState = 4;
            } break;

            case 4: {
                /* replay */
                holder.startRotation(holder);
                player.setDataSource(entity.musicUrl);
                player.setLoopRange(0L, Long.MIN_VALUE, -1);
                player.prepare();

                entity.itemState = 3;
            }
        }

        // The clicked item ends up checked in every branch, including when it was just stopped
        // into state 4.
        setItemCheck(position, true);
    }

    /**
     * Row holder. The generated binding fills and clears its view fields, and its click actions
     * reach the adapter's player, downloader and toast through the outer instance.
     */
    public class VH extends LocalRvHolderBase<MMusic> {
        public ImageView ivCover;
        public ImageView ivCoverOpera;
        public TextView tvName;
        public TextView tvSinger;
        public TextView tvDuration;
        public TextView tvConfirm;
        public TextView tvClip;

        /**
         * Kept after being cancelled; startRotation replaces it with a new animator each time.
         */
        public ObjectAnimator rotationAnimator;

        public VH(@NonNull View container, @NonNull ViewComponent pageHost) {
            super(container, pageHost);
        }

        /**
         * Sends two analytics events. Once a playable path is known, it returns that path to the
         * calling activity as the entity extra with RESULT_OK and closes the activity.
         */
        public void jumpPreview() {
            Analysis.postEvent("music_Confirm", (String) null);
            /* 音乐搜索 - 使用音乐 */
            Analysis.postEvent("music_Search_useMusic", (String) null);

            resolveLocalPath(new ValueCallback<String>() {
                @Override
                public void onComplete(String path) {
                    Intent intent = new Intent();
                    // Built from the bound item's local flag, id and name plus the resolved path;
                    // no audio info is attached here, unlike in showClipDialog.
                    AudioInfoWrapper wrapper = new AudioInfoWrapper(getItem().isLocalMusic,
                            getItem().id, getItem().name, path, null);
                    intent.putExtra("entity", wrapper);
                    host.getTheActivity().setResult(Activity.RESULT_OK, intent);
                    host.getTheActivity().finish();
                }
            });
        }

        /**
         * Opens the clip dialog for this row once a path is ready. Audio info is read from the
         * file on a new thread, and the dialog work is posted back through host.postUI.
         */
        public void showClipDialog() {

            resolveLocalPath(new ValueCallback<String>() {
                @Override
                public void onComplete(final String path) {
                    new Thread() {
                        @Override
                        public void run() {
                            final AudioInfoWrapper wrapper = new AudioInfoWrapper(getItem().isLocalMusic,
                                    getItem().id, getItem().name, path, Vision.getAudioInfo(path));
                            host.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    // For remote entries the download toast is still showing after
                                    // the download completes, so it is closed here.
                                    progressToast.cancelIfAllowed();
                                    ClipAudioDialog dialog = new ClipAudioDialog(host);
                                    dialog.player = player;
                                    // Storing the dialog lets pauseSelectedItem tell whether one
                                    // is showing; each call builds a new dialog and replaces the
                                    // earlier reference.
                                    clipDialog = dialog;
                                    clipDialog.setAudio(clipId, wrapper);
                                    clipDialog.showDialog();
                                }
                            });
                        }
                    }.start();
                }
            });
        }

        /**
         * Stops the shared player and marks this item state 0 before fetching, so playback ends
         * whenever a path is requested. Local entries complete at once with musicUrl as the path.
         * Remote ones complete only when the download listener reports a finished file.
         */
        public final void resolveLocalPath(final ValueCallback<String> callback) {
            player.stop();
            getItem().itemState = 0;
            stopRotation();
            ivCoverOpera.setImageResource(R.mipmap.ic_music_loading);

            if (getItem().isLocalMusic) {
                callback.onComplete(getItem().musicUrl);
            } else {
                // Downloads the item's single URL into musicDir. The listener shows the progress
                // toast starting from 0, updates its progress, and uses the error callback to
                // finish.
                downloader.submitAll(musicDir.getAbsolutePath(), new CacheStateListener() {
                    @Override
                    public void onCacheLoading(@NonNull CacheState state) {
                        progressToast.showDialog();
                        progressToast.setMessage("下载中...");
                        progressToast.setProgress(0f);
                    }

                    @Override
                    public void onCacheReady(@NonNull CacheState state) {
                        progressToast.setProgress(state.getProgress());
                    }

                    @Override
                    public void onCacheError(@NonNull CacheState state) {
                        // onCacheError covers both outcomes. A complete state hands the downloaded
                        // path to the callback. Anything else shows a network error toast and
                        // hides the progress toast without calling the callback.
                        if (state.isComplete()) {
                            String path = state.getFullAbsolutePath();
                            MusicDetailAdapter.this.logcat.d(StringHelper.concatString("downAudio complete: path=", path));
                            callback.onComplete(path);
                        } else {
                            getHolderContext(VH.this).showToast("音乐下载失败，请检查网络设置");
                            MusicDetailAdapter.this.logcat.d("downAudio fail, info ==> " + state);
                            progressToast.cancelIfAllowed();
                        }
                    }
                }, new String[]{getItem().musicUrl});
            }
        }

        /**
         * Returns the given holder's host, which resolveLocalPath uses to show the failure toast.
         */
        public ViewComponent getHolderContext(VH holder) {
            return holder.host;
        }

        public final void stopRotation() {
            // Cancels only a running animator and keeps the reference, so calling it with no
            // animator or a finished one does nothing.
            if (rotationAnimator != null && rotationAnimator.isRunning()) {
                rotationAnimator.cancel();
            }
        }

        /**
         * Works on the holder passed in rather than on this. Any spin on that holder is stopped
         * first, so only one animator drives its overlay. The overlay turns from 0 to 360 degrees
         * every 640 ms at constant speed and repeats until stopRotation cancels it.
         */
        public void startRotation(VH holder) {
            holder.stopRotation();
            holder.rotationAnimator = ObjectAnimator.ofFloat(holder.ivCoverOpera, "rotation",
                    new float[]{0.0f, 360.0f});
            holder.rotationAnimator.setDuration(640);
            holder.rotationAnimator.setInterpolator(new LinearInterpolator());
            holder.rotationAnimator.addListener(new CoverRotationListener(holder));
            holder.rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            holder.rotationAnimator.start();
        }
    }
}
