/*
 * Bottom-sheet dialog that plays an audio preview of one MTextAudioConfig and lets the user unlock
 * it by watching a reward ad or opening VIP; success is reported to the UnlockCallback. The
 * constructor builds the player and registers a host callback, and onLayoutAttached binds the
 * views and queues the first prepare. Any prepare ends in playback because onPrepared calls start,
 * and the player listener swaps the play icon and the looping Lottie animation as playback starts
 * and stops. Taps reach openVip, lookAd and playAudio through the click listeners that
 * DialogSoundAd_ViewBinding attaches. onDismissed removes the host callback and releases the
 * player.
 */
package com.evvimex.zishuo.ui.ad;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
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
import java.util.HashSet;

import unnamed.AppHelper;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.selnelio.ui.base.ComponentCallback;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.exo.ExoListener;
import unnamed.UnlockCallback;
import unnamed.ViewUtils;

/**
 * 音效弹窗：试听音效，看广告或开通会员
 */
public class DialogSoundAd extends LocalDialogBase {

    public ViewComponent host;
    public MTextAudioConfig config;
    public UnlockCallback callback;
    public GlideLoader imageLoader;
    public ExoPlayerWrapper audioPlayer;

    public static HashSet<String> registeredTags = new HashSet<>();

    public DialogSoundAd(@NonNull ViewComponent host,
                         @NonNull MTextAudioConfig config,
                         @NonNull UnlockCallback callback) {
        super(host);
        this.host = host;
        this.config = config;
        this.callback = callback;
        this.imageLoader = GlideLoader.with(host);
        setGravity(Gravity.BOTTOM);
        setLayoutStyle(R.layout.dialog_sound_ad);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(getContext(), 292.0F));
        setOptions(false, true, true, .5F, R.style.DialogSlideBottom);

        // The listener callbacks below use ivPlay and lavChecked, which stay null until
        // onLayoutAttached binds them.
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
                // Starting as soon as preparation ends means every prepare call, whether from
                // onLayoutAttached or playAudio, begins playback.
                audioPlayer.start();
            }

            @Override
            public void stop() {
                ivPlay.setVisibility(View.VISIBLE);
                lavChecked.setVisibility(View.GONE);
                lavChecked.cancelAnimation();
            }
        });

        // Registration here and removal in onDismissed share this literal key, so a change to the
        // key must be made in both places. The key is also cleared before the callback is added.
        host.removeCallback("DialogSoundAd");
        host.addCallback("DialogSoundAd", new ComponentCallback() {
            @Override
            public void onVisibleChanged(boolean isResume) {
                // Leaving the foreground pauses playback rather than stopping it. The UI is reset
                // to the play icon either way, even if nothing was playing.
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
            public void onResult(int requestCode, int resultCode, Intent data) {
                // 101 is the request code lookAd passes when launching ActRewardAd. Only an OK
                // result for that code calls onAdUnlocked; any other code or result is ignored.
                if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                    callback.onAdUnlocked();
                }
            }

            @Override
            public void onDestroy() {
                // Host destruction only stops the player; the release happens in onDismissed.
                audioPlayer.stop();
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        host.removeCallback("DialogSoundAd");
        if (audioPlayer != null) {
            audioPlayer.release();
        }
    }

    /**
     * These fields are filled by DialogSoundAd_ViewBinding during onLayoutAttached and set back to
     * null by its unbind.
     */
    public ImageView ivIcon;
    public TextView tvName;
    public ImageView ivPlay;
    public LottieAnimationView lavChecked;

    @Override
    public void onLayoutAttached(View root) {
        // ButterKnife.bind creates DialogSoundAd_ViewBinding, which fills the four view fields and
        // wires the three click listeners. It must therefore run before any view field is used.
        ButterKnife.bind(this, root);
        // An infinite repeat keeps the animation running for the whole playback; the player
        // listener and playAudio end it with cancelAnimation.
        lavChecked.setRepeatCount(ObjectAnimator.INFINITE);

        // 显示图标和名称
        imageLoader.load(ivIcon, config.iconUrl, -1);
        tvName.setText(config.name);
        // Loading and preparing the audition URL is deferred until after this method returns.
        // Because onPrepared starts playback, the preview plays by itself when the dialog opens.
        lavChecked.post(() -> {
            audioPlayer.setDataSource(config.auditionUrl);
            audioPlayer.prepare(0L);
        });
    }

    /**
     * Only a true result from the VIP center closes the dialog through cancelIfAllowed and then
     * reports onVipUnlocked. A false result leaves the dialog open and reports nothing.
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

    public void lookAd() {
        // A tap does nothing when the dialog has no host.
        ViewComponent host = host2;
        if (host != null) {
            // The result comes back through the host callback's onResult, which unlocks only for
            // request code 101 with RESULT_OK.
            host.dispatchActivity(ActRewardAd.class, 101, null);
        }
    }

    /**
     * Restarts the preview from the top. Any current playback is stopped and the animation
     * cancelled, then the fresh prepare leads to start through onPrepared.
     */
    public void playAudio() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        lavChecked.cancelAnimation();
        audioPlayer.prepare(0L);
    }
}
