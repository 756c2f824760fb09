/*
 * Lets the user pick a sticker and place it over a time span of the audio being edited. Setup
 * creates the audio player, the trim view and the sticker adapter. The adapter's callback pauses
 * playback, wraps the downloaded file in a PhotoInfo centered on a window of up to 5 seconds, and
 * hands it to the trim view. Dragging in the trim view reports a fraction that seeks the audio.
 * Login changes redraw the VIP badges and rebind the list rows.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFreeConfig;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;

import unnamed.AudioPlayer;
import com.selnelio.ui.custom.player.exo.ExoListener;
import unnamed.StickerTrimView;
import unnamed.TextVideoMaker;
import unnamed.TypeNames;

@TypeNames(value = {"USER"})
public class PagerSticker extends LocalPagerBase implements StickerTrimView.ProgressListener {

    public TitleBar titleBar;
    public SurfaceContainer scPlayer;
    public ImageView ivPlay;
    public FrameLayout flSticker;
    public View vIndicator;
    public ImageView ivStickerLibVip;
    public ImageView ivStickerLocalVip;
    public RecyclerViewWrapper rvSticker;

    public TextVideoMaker textVideoMaker;

    public StickerTrimView stickerTrimView;
    public AudioPlayer audioPlayer;
    public AdapterSticker adapter;

    @Override
    public void onProgressChanged(float progress) {
        // The fraction is scaled by the duration to get a seek position. For example, 0.25 of a
        // 20000 ms track seeks to 5000.
        audioPlayer.seekTo((long) (audioPlayer.getDuration() * progress));
    }


    // The local badge shows only for non-VIP users when the config flag is "1". The library
    // badge's visibility follows only the lock state, but its image is cleared to 0 for VIP users,
    // so it then draws nothing. The final notifyDataSetChanged rebinds rows so their lock icons
    // follow the new VIP state.
    public final void refreshVipIcons() {
        MConfig config = NativeUser.getInstance().getConfig();
        MFreeConfig freeConfig = NativeUser.getInstance().getFreeConfig();

        ivStickerLocalVip.setVisibility(!NativeUser.getInstance().isVip() && "1".equals(config.sticker_vip_icon) ? View.VISIBLE : View.GONE);
        ivStickerLibVip.setVisibility(freeConfig.isStickerLocked() ? View.VISIBLE : View.GONE);
        ivStickerLibVip.setImageResource(NativeUser.getInstance().isVip() || !freeConfig.isStickerLocked() ? 0 : R.mipmap.ic_sticker_lib_vip);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoginStateChanged(boolean loginOld, boolean loginNew) {
        super.onLoginStateChanged(loginOld, loginNew);
        refreshVipIcons();
    }

    @Override
    public int bindLayout() {
        return R.layout.pager_sticker;
    }

    @Override
    public void onSetupView(@NonNull View view, @Nullable Bundle state) {
        super.onSetupView(view, state);
        // Order matters here: the audio player must exist before the adapter callback can run, and
        // refreshVipIcons dereferences adapter, so it comes last.
        textVideoMaker = TextVideoMaker.getInstance(getHandler());
        audioPlayer = new AudioPlayer(this, textVideoMaker, getHandler(), new ExoListener() {

            @Override
            public void onCompletion() {

            }

            @Override
            public void pause() {
                ivPlay.setImageResource(R.mipmap.ic_sticker_pause);
            }

            @Override
            public void start() {
                ivPlay.setImageResource(R.mipmap.ic_sticker_play);
            }

            @Override
            public void onStart() {
                ivPlay.setImageResource(R.mipmap.ic_sticker_play);
            }
        }, null);

        stickerTrimView = new StickerTrimView(this, this);
        flSticker.addView(stickerTrimView.rootLayout);

        adapter = new AdapterSticker(this, (stickerId, path, vip) -> {

            audioPlayer.pause();
            PhotoInfo photo = new PhotoInfo(stickerId, path, BitmapKits.getImageInfo(path), vip);

            long duration = audioPlayer.getDuration();

            // For a 20000 ms track, start = 7500 and length = 5000. For 3000 ms, (3000 - 5000) / 2
            // = -1000, which is clamped to 0, and the length shrinks to 3000.
            photo.setStart(Math.max(0, (duration - 5000L) / 2));
            photo.setLength(Math.min(5000L, duration));

            stickerTrimView.bindPhoto(photo, duration);
        });

        rvSticker.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvSticker.setAdapter(adapter);

        refreshVipIcons();
    }
}
