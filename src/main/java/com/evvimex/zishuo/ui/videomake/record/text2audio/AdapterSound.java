/*
 * Shows text-to-speech voice options as a single-select list, and tapping a row previews its
 * audio. For each tap, selectSound decides whether to play at once (VIP user, free voice, or an ad
 * voice already in DialogSoundAd.registeredTags) or to open an ad or VIP unlock dialog. That
 * dialog's callbacks later check the row and notify the PlaybackListener. Player callbacks swap
 * the row's play icon for the looping Lottie animation and back. resetPlayback restores every
 * bound row when the host becomes hidden.
 */
package com.evvimex.zishuo.ui.videomake.record.text2audio;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.CheckMode;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.model.MTextAudioConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.ad.DialogSoundAd;
import com.evvimex.zishuo.ui.ad.DialogSoundVip;

import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.HostedBindingAdapter;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import unnamed.PlaybackListener;
import com.selnelio.ui.custom.player.exo.ExoListener;
import unnamed.UnlockCallback;

/**
 * Voice list with single selection and preview playback. One player is shared by all rows,
 * and playingPosition (-1 for none) tells its callbacks which row to update.
 */
public class AdapterSound extends HostedBindingAdapter {
    public GlideLoader imageLoader;
    public MixingTrackAudioPlayer audioPlayer;
    /**
     * Kept in fields so the unlock callbacks can close the dialog that invoked them.
     */
    public DialogSoundAd soundAdDialog;
    public DialogSoundVip vipDialog;
    public PlaybackListener soundListener;
    /**
     * Set by each direct play, so the next onCompletion that finds a row leaves its icons
     * unchanged and clears the flag again.
     */
    public boolean ignoreStop;
    /**
     * Updated only when a voice starts playing in selectSound, and -1 before the first play; the
     * player callbacks skip row updates while it is -1.
     */
    public int playingPosition = -1;
    public IntervalGate clickThrottle = new IntervalGate(500L);

    public AdapterSound(@NonNull ViewComponent pageHost, PlaybackListener musicListener) {
        super(pageHost);
        this.soundListener = musicListener;
        this.imageLoader = GlideLoader.with(pageHost);
        setCheckMode(CheckMode.Single, 1);
        // Removing by key first keeps a single visibility callback per host, even when the adapter
        // is created again.
        pageHost.removeCallback(AdapterSound.class.getName());
        pageHost.addCallback(AdapterSound.class.getName(), new ComponentCallback() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (!visible) {
                    // Hiding the page stops the preview and resets all rows.
                    resetPlayback();
                }
            }
        });
        audioPlayer = new MixingTrackAudioPlayer(pageHost.getTheActivity(), pageHost.getHandler());
        audioPlayer.setListener(new ExoListener() {
            @Override
            public void stop() {
                // Holders are null for rows that are off screen, so only a visible playing row is
                // reset.
                if (playingPosition != -1) {
                    VH holder = (VH) findHolderByPosition(playingPosition);
                    if (holder != null) {
                        holder.ivPlay.setVisibility(View.VISIBLE);
                        holder.lavChecked.setVisibility(View.GONE);
                        holder.lavChecked.pauseAnimation();
                    }
                }
            }

            @Override
            public void onPrepared() {
                // Playback begins only here, so selectSound just sets the source and seeks, and
                // the sound starts once it is prepared.
                audioPlayer.start();
            }

            @Override
            public void onCompletion() {
                if (playingPosition != -1) {
                    VH holder = (VH) findHolderByPosition(playingPosition);
                    if (holder != null) {
                        // When the flag is set, the play icon stays hidden and the animation is
                        // only paused.
                        if (!ignoreStop) {
                            holder.ivPlay.setVisibility(View.VISIBLE);
                            holder.lavChecked.setVisibility(View.GONE);
                        }
                        ignoreStop = false;
                        holder.lavChecked.pauseAnimation();
                    }
                }
            }

            @Override
            public void start() {
                if (playingPosition != -1) {
                    VH holder = (VH) findHolderByPosition(playingPosition);
                    if (holder != null) {
                        // Hides the play icon and runs the looping animation in its place.
                        holder.ivPlay.setVisibility(View.GONE);
                        holder.lavChecked.setVisibility(View.VISIBLE);
                        holder.lavChecked.playAnimation();
                    }
                }
            }
        });
        audioPlayer.setProgressListener(16, (key, value) -> {
            // Called with 16 as its first argument. While a FragText2Audio host reports loading,
            // every progress tick stops the preview.
            if (pageHost instanceof FragText2Audio) {
                FragText2Audio fragText2Audio = ((FragText2Audio) pageHost);
                if (fragText2Audio.loading) {
                    audioPlayer.stop();
                }
            }
        });
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_sound;
    }

    @Override
    public RvHolderBase onCreateHolder(View itemView, int viewType) {
        return createHolder(itemView);
    }

    @Override
    public boolean onItemCheckChange(Object item, int position, boolean checked) {
        return checkItem((MTextAudioConfig) item, position, checked);
    }

    public void resetPlayback() {
        // Stops only when a prepared track is playing, then resets all bound rows whether or not
        // anything was playing.
        if (audioPlayer.isPlaying() && audioPlayer.hasPrepared()) {
            audioPlayer.stop();
        }
        // findHolderByPosition yields holders only for bound rows, and null for the rest.
        for (int i = 0; i < getItemCount(); i++) {
            VH holder = (VH) findHolderByPosition(i);
            if (holder != null) {
                holder.ivPlay.setVisibility(View.VISIBLE);
                holder.lavChecked.setVisibility(View.GONE);
                holder.lavChecked.pauseAnimation();
            }
        }
    }

    @Override
    public void onItemClick(RvHolderBase holder, Object item, int position) {
        selectSound((VH) holder, (MTextAudioConfig) item, position);
    }

    @Override
    public void onItemUpdate(RvHolderBase holder, Object item, int position) {
        bindSound((VH) holder, (MTextAudioConfig) item, position);
    }

    public void bindSound(VH holder, MTextAudioConfig entity, int position) {
        imageLoader.load(holder.ivIcon, entity.iconUrl, -1);
        // Border and checked panel appear only on the row the single-select mode marks as checked.
        holder.vBorder.setVisibility(isItemChecked(entity) ? View.VISIBLE : View.GONE);
        holder.llChecked.setVisibility(isItemChecked(entity) ? View.VISIBLE : View.GONE);
        holder.tvName.setText(entity.name);
        // VIP status hides every tag. The adUnlock flag is tested before needVip, so a voice with
        // both flags follows the ad rule, and its tag disappears once its id is in registeredTags.
        if (NativeUser.getInstance().isVip()) {
            holder.ivTag.setVisibility(View.GONE);
        } else if (entity.adUnlock == 1) {
            if (DialogSoundAd.registeredTags.contains(entity.id)) {
                holder.ivTag.setVisibility(View.GONE);
            } else {
                holder.ivTag.setVisibility(View.VISIBLE);
                holder.ivTag.setImageResource(R.mipmap.ic_sound_tag_vip);
            }
        } else if (entity.needVip == 1) {
            holder.ivTag.setVisibility(View.VISIBLE);
            holder.ivTag.setImageResource(R.mipmap.ic_sound_tag_ad);
        } else {
            holder.ivTag.setVisibility(View.GONE);
        }
    }

    public VH createHolder(View itemView) {
        return new VH(itemView, host);
    }

    public boolean checkItem(MTextAudioConfig item, int position, boolean isVisibleToUser) {
        // Passes the change to the base class, which keeps the single-selection state, and always
        // reports it as accepted.
        super.onItemCheckChange(item, position, isVisibleToUser);
        return true;
    }

    public void selectSound(final VH holder, final MTextAudioConfig item, final int position) {
        if (!clickThrottle.allow()) {
            return;
        }
        // Called on every accepted tap, before any play or dialog.
        soundListener.onRelease();
        // Switches the selection and preview to this voice: it pauses any current track, loads
        // auditionUrl from position 0 and records the row for the player callbacks.
        Runnable playRunnable = () -> {
            check(position);
            ignoreStop = true;
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
            audioPlayer.setDataSource(item.auditionUrl);
            audioPlayer.seekTo(0L);
            playingPosition = position;
            soundListener.onMessage(item.id);
        };
        // Same order as bindSound: VIP, then adUnlock (skipped once unlocked), then needVip,
        // otherwise free.
        if (NativeUser.getInstance().isVip()) {
            playRunnable.run();
        } else if (item.adUnlock == 1) {
            if (DialogSoundAd.registeredTags.contains(item.id)) {
                playRunnable.run();
            } else {
                soundAdDialog = new DialogSoundAd(host, item, new UnlockCallback() {
                    @Override
                    public void onAdUnlocked() {
                        host.showToast("解锁成功");
                        host.postVisible(() -> {
                            check(position);
                            soundAdDialog.cancelIfAllowed();
                            soundListener.onSoundAdUnlocked();
                            DialogSoundAd.registeredTags.add(item.id);
                            soundListener.onMessage(item.id);
                        });
                    }

                    @Override
                    public void onVipUnlocked() {
                        host.postVisible(() -> {
                            // A full rebind, so the tags disappear once the user is VIP.
                            notifyDataSetChanged();
                            check(position);
                            soundAdDialog.cancelIfAllowed();
                            soundListener.onSoundVipUnlocked();
                            soundListener.onMessage(item.id);
                        });
                    }
                });
                // The current preview stops while the dialog is open. ignoreStop is cleared so the
                // stopped row can get its play icon back.
                if (audioPlayer.isPlaying() && audioPlayer.hasPrepared()) {
                    ignoreStop = false;
                    audioPlayer.stop();
                }
                soundAdDialog.showDialog();
            }
        } else if (item.needVip == 1) {
            vipDialog = new DialogSoundVip(host, item, new UnlockCallback() {
                @Override
                public void onAdUnlocked() {
                }

                @Override
                public void onVipUnlocked() {
                    host.postVisible(() -> {
                        notifyDataSetChanged();
                        check(position);
                        vipDialog.cancelIfAllowed();
                        soundListener.onSoundVipUnlocked();
                        soundListener.onMessage(item.id);
                    });
                }
            });
            if (audioPlayer.isPlaying() && audioPlayer.hasPrepared()) {
                ignoreStop = false;
                audioPlayer.stop();
            }
            vipDialog.showDialog();
        } else {
            playRunnable.run();
        }
    }

    public class VH extends LocalRvHolderBase<MTextAudioConfig> {
        public ImageView ivIcon;
        public View vBorder;
        public LinearLayout llChecked;
        public ImageView ivPlay;
        public TextView tvName;
        public ImageView ivTag;
        public LottieAnimationView lavChecked;

        public VH(@NonNull View itemView, @NonNull ViewComponent pageHost) {
            super(itemView, pageHost);
            // Loops without end while playing; the player callbacks pause it and hide it on stop
            // or completion.
            lavChecked.setRepeatCount(ValueAnimator.INFINITE);
        }
    }
}
