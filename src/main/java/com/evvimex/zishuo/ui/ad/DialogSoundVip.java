/*
 * Bottom-sheet dialog that plays an audio preview of one MTextAudioConfig and offers only a VIP
 * unlock, reported through UnlockCallback.onVipUnlocked. Setup matches DialogSoundAd without the
 * reward-ad path. The constructor builds the player and a host callback, onLayoutAttached binds
 * the views and queues the first prepare, and onPrepared turns every prepare into playback. Taps
 * reach openVip and playAudio through DialogSoundVip_ViewBinding, and onDismissed unregisters the
 * callback and releases the player.
 */
package com.evvimex.zishuo.ui.ad;

import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.evvimex.zishuo.R;
import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.base.LocalDialogBase;
import com.evvimex.zishuo.model.MTextAudioConfig;

import java.io.Serializable;

import unnamed.AppHelper;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.exo.ExoListener;
import unnamed.UnlockCallback;
import unnamed.ViewUtils;

/**
 * 音效弹窗：试听音效或开通会员
 */
public class DialogSoundVip extends LocalDialogBase {

    public MTextAudioConfig config;
    public UnlockCallback callback;
    public GlideLoader imageLoader;
    public ExoPlayerWrapper audioPlayer;
    public ViewComponent host;

    public DialogSoundVip(@NonNull ViewComponent host,
                          @NonNull MTextAudioConfig config,
                          @NonNull UnlockCallback callback) {
        super(host);
        this.host = host;
        this.config = config;
        this.callback = callback;
        this.imageLoader = GlideLoader.with(host);
        setGravity(Gravity.BOTTOM);
        setLayoutStyle(R.layout.dialog_sound_vip);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 292.0F));
        setOptions(false, true, true, .5F, R.style.DialogSlideBottom);

        // Listener callbacks toggle ivPlay and lavChecked, which stay null until onLayoutAttached
        // runs the binding.
        audioPlayer = new ExoPlayerWrapper(host.getTheActivity(), host.getHandler());
        audioPlayer.setListener(new ExoListener() {
            @Override
            public void onCompletion() {
                ivPlay.setVisibility(View.VISIBLE);
                lavChecked.setVisibility(View.GONE);
                lavChecked.cancelAnimation();
            }

            @Override
            public void onStart() {
                ivPlay.setVisibility(View.GONE);
                lavChecked.setVisibility(View.VISIBLE);
                lavChecked.playAnimation();
            }

            @Override
            public void onPrepared() {
                // Because playback starts as soon as preparation finishes, calling prepare is how
                // this dialog plays audio.
                audioPlayer.start();
            }

            @Override
            public void stop() {
                ivPlay.setVisibility(View.VISIBLE);
                lavChecked.setVisibility(View.GONE);
                lavChecked.cancelAnimation();
            }
        });

        // The class name is the key both here and in onDismissed, and the two must match for the
        // callback to be removed.
        host.removeCallback(DialogSoundVip.class.getName());
        host.addCallback(DialogSoundVip.class.getName(), new ComponentCallback() {
            @Override
            public void onVisibleChanged(boolean isResume) {
                // Only the hidden case is handled: playback pauses if it is running and the play
                // icon returns. Resuming does not restart the audio.
                if (!isResume) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }
                    ivPlay.setVisibility(View.VISIBLE);
                    lavChecked.setVisibility(View.GONE);
                    lavChecked.cancelAnimation();
                }
            }

            @Override
            public void onDestroy() {
                // Stopping here leaves the player unreleased; onDismissed does the release.
                audioPlayer.stop();
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        host.removeCallback(DialogSoundVip.class.getName());
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * These fields are assigned by DialogSoundVip_ViewBinding inside onLayoutAttached, and unbind
     * sets them back to null.
     */
    public ImageView ivIcon;
    public TextView tvName;
    public ImageView ivPlay;
    public LottieAnimationView lavChecked;

    @Override
    public void onLayoutAttached(View root) {
        // This must come first, because ButterKnife.bind creates DialogSoundVip_ViewBinding. That
        // binding assigns the view fields used on the following lines and wires the two click
        // listeners.
        ButterKnife.bind(this, root);
        lavChecked.setRepeatCount(ObjectAnimator.INFINITE);

        // 显示图标和名称
        imageLoader.load(ivIcon, config.iconUrl, -1);
        tvName.setText(config.name);
        // Preparing is posted to run after this method. Since onPrepared calls start, the preview
        // begins on its own once it has loaded.
        lavChecked.post(() -> {
            audioPlayer.setDataSource(config.auditionUrl);
            audioPlayer.prepare(0L);
        });
    }

    /**
     * The dialog is closed and onVipUnlocked called only when the VIP center reports true; a false
     * result changes nothing.
     */
    public void openVip() {
        AppHelper.openVipCenterForResult(host, new ValueCallback<Boolean>() {
            @Override
            public void onComplete(Boolean object) {
                boolean vipValid = (boolean) object;
                if (vipValid) {
                    cancelIfAllowed();
                    callback.onVipUnlocked();
                }
            }
        });
    }

    /**
     * Stops any running playback and cancels the animation, then prepares again so that onPrepared
     * restarts the preview.
     */
    public void playAudio() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        lavChecked.cancelAnimation();
        audioPlayer.prepare(0L);
    }
}
