/*
 * Runs the preview screen's bottom menu. It builds style, voice, music and background
 * sub-fragments and a text-control fragment from the pager's TextPackage and callback. It then
 * swaps the first four inside one container, tracked by currentTab and currentFragment. A progress
 * bar seeks the pager's audio player, and an alpha bar writes background opacity into the package.
 * pagerPreview and callBack must be set before onSetupView runs, because setup reads both. Two
 * ObjectAnimators slide the alignment panel and the VIP banner in and out.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.custom.icon.IconView;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;
import com.evvimex.zishuo.ui.videomake.preview.background.FragPreviewBackground;
import com.evvimex.zishuo.ui.videomake.preview.music.FragPreviewMusic;
import com.evvimex.zishuo.ui.videomake.preview.style.FragPreviewStyle;
import com.evvimex.zishuo.ui.videomake.preview.textcontrol.FragTextControl;
import com.evvimex.zishuo.ui.videomake.preview.textedit.PagerLineEdit;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.voice.FragPreviewVoice;
import com.evvimex.zishuo.ui.videomake.preview_old.PagerStickerEdit;

import java.io.Serializable;
import java.util.Map;

import unnamed.AudioPlayer;
import unnamed.SeekBarChangeAdapter;
import unnamed.TextVideoMaker;
import unnamed.TimeFormat;
import unnamed.ViewUtils;

public class FragPreviewMenu extends LocalFragmentBase {

    /**
     * Owning pager; it supplies the TextPackage, render helper, audio player and page navigation,
     * and must be assigned before onSetupView.
     */
    public PagerPreview pagerPreview;
    /**
     * Handed to every sub-fragment at setup and asked for the new orientation by
     * switchVideoBgDirection.
     */
    public IPreviewCallBack callBack;

    /**
     * Fragment now shown in fl_menu_content; the next tab switch hides it.
     */
    public LocalFragmentBase currentFragment;
    public FragPreviewStyle styleFragment;
    public FragPreviewVoice voiceFragment;
    public FragPreviewMusic musicFragment;
    public FragPreviewBackground backgroundFragment;
    public FragTextControl textControlFragment;
    /**
     * Selected tab: 1 style, 2 voice, 3 music, 4 background. It drives resetTabIcons, the early
     * return in each show method and the panel height chosen in animateFragAlign. It stays 0 until
     * onSetupView sets it to 1.
     */
    public int currentTab;

    public ConstraintLayout clRoot;
    public FrameLayout flFragAlign;
    public LinearLayout llAlpha;
    public LinearLayout llProgress;
    public ConstraintLayout clProgressVip;
    public LinearLayout llVip;
    public IconView ivStyle;
    public IconView ivVoice;
    public IconView ivMusic;
    public IconView ivBackground;
    public SeekBar seekBarAlpha;
    public SeekBar seekBarProgress;
    public TextView tvCurrDuration;
    public TextView tvTotalDuration;
    public ImageView ivBgDirection;
    public ImageView ivPlay;



    /**
     * Kept so a new slide can cancel one that is still running.
     */
    public ObjectAnimator alignAnimator;
    public ObjectAnimator vipAnimator;

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_menu;
    }

    /**
     * 数据刷新
     *
     * @param pkg
     */
    public void rebindTextPackage(@NonNull TextPackage pkg) {

        // The null checks let this run before onSetupView has built the fragments. The voice
        // fragment gets no package here, matching setup, where it only receives the callback.
        if (styleFragment != null) {
            styleFragment.rebind(pkg);
        }
        if (musicFragment != null) {
            musicFragment.rebind(pkg);
        }
        if (backgroundFragment != null) {
            backgroundFragment.rebind(pkg);
        }
        if (textControlFragment != null) {
            textControlFragment.rebind(pkg);
        }
    }

    /**
     * 初始化菜单子页面和进度条
     */
    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);
        TextPackage textPackage = pagerPreview.getTextPackage();
        styleFragment = FragPreviewStyle.newInstance(textPackage, callBack);
        FragPreviewVoice voice = new FragPreviewVoice();
        voice.callBack = callBack;
        voiceFragment = voice;
        FragPreviewMusic music = new FragPreviewMusic();
        music.textPackage = textPackage;
        music.callBack = callBack;
        musicFragment = music;
        backgroundFragment = FragPreviewBackground.newInstance(textPackage, callBack);

        // Only style, voice and music are added now. The background fragment is added later, on
        // the first showBackgroundFragment, through its isAdded check. commitAllowingStateLoss
        // lets the commit go through even after the activity has saved its state.
        getTheFragmentManager()
                .beginTransaction()
                .add(R.id.fl_menu_content, styleFragment)
                .add(R.id.fl_menu_content, voiceFragment).hide(voiceFragment)
                .add(R.id.fl_menu_content, musicFragment).hide(musicFragment)
                .commitAllowingStateLoss();
        // Matches the style fragment being the visible one, so showStyleFragment returns at once
        // until another tab is picked.
        currentTab = 1;
        currentFragment = styleFragment;

        TextVideoMaker renderHelper = pagerPreview.getRenderHelper();
        FragTextControl control = new FragTextControl();
        control.textEditor = renderHelper;
        control.previewCallBack = callBack;
        control.textPackage = textPackage;
        textControlFragment = control;
        // Text control sits in its own container, fl_text_control, so tab switches in
        // fl_menu_content never hide it.
        getTheFragmentManager()
                .beginTransaction()
                .add(R.id.fl_text_control, textControlFragment)
                .commitAllowingStateLoss();


        // The banner starts visible only when a VIP element is in use and the user is not VIP.
        llVip.setVisibility(PreviewHelper.isUseVipElement() && !NativeUser.getInstance().isVip() ? View.VISIBLE : View.GONE);

        seekBarProgress.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            // Remembers whether playback was running when the touch began, so release resumes only
            // in that case.
            boolean tracking = false;
            AudioPlayer audioPlayer = pagerPreview.getAudioPlayer();
            Runnable resumeAction = pagerPreview.getResumePlayAction();
            int lastSecond;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Multiplying before dividing keeps precision; for example, a 60000 ms track
                    // at progress 25 of max 100 gives 60000 * 25 / 100 = 15000 ms.
                    long duration = audioPlayer.getDuration() * progress / seekBar.getMax();
                    audioPlayer.seekTo((int) duration);
                    int second = (int) (duration / 1000L);
                    // The label is rewritten only when the whole second changes, so 15000 ms and
                    // 15400 ms (both second 15) update it once while dragging.
                    if (second != lastSecond) {
                        lastSecond = second;
                        tvCurrDuration.setText(TimeFormat.formatDurationAuto(duration, 0));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                tracking = audioPlayer.isPlaying();
                if (tracking) audioPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (tracking) {
                    // Any pending resume is removed first, so quick repeated releases leave a
                    // single resume posted 200 ms later.
                    getHandler().removeCallbacks(resumeAction);
                    getHandler().postDelayed(resumeAction, 200);
                }
            }
        });

        //设置透明度
        seekBarAlpha.setProgress((int) Math.round((pagerPreview.getTextPackage().bgInfo.alpha - 0.1) / 0.9 * seekBarAlpha.getMax()));
        // Progress maps onto opacity 0.1 to 1.0 as 0.1 + progress / max * 0.9. With max 100,
        // progress 50 gives 0.55, and the initial setProgress above inverts this: (0.55 - 0.1) /
        // 0.9 * 100 = 50.
        seekBarAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags write back; the programmatic setProgress at setup reports fromUser
                // false, so it does not echo into the package.
                if (fromUser) {
                    float alphaValue = (float) (0.1 + (seekBar.getProgress() * 1.0f / seekBar.getMax()) * 0.9);
                    // The package field is written before the pager is told, so anything reading
                    // the package during the notification sees the new value.
                    pagerPreview.getTextPackage().bgInfo.alpha = alphaValue;
                    pagerPreview.onBackgroundOpacityChanged(alphaValue);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seekBar.clearFocus();
            }
        });
    }

    /**
     * 进入字符编辑界面
     * Jump to text edit pager.
     */
    public void jumpEditTextPager() {
        // The whole TextPackage goes to the line editor under "entity", and REQUEST_CODE_EDIT lets
        // the pager match the result that comes back.
        Map<String, Serializable> extras = new ArrayMap<>(1);
        extras.put("entity", pagerPreview.getTextPackage());
        pagerPreview.dispatchPager(PagerLineEdit.class, PagerPreview.REQUEST_CODE_EDIT, extras, null);
        postEvent("preview_EnterWordEdit", "点击编辑按钮", null);
    }

    /**
     * 进入贴纸界面
     * Jump to sticker pager.
     */
    public void jumpStickerPager() {
        // Same hand-off as the text editor, but to the sticker page under REQUEST_CODE_STICKER.
        Map<String, Serializable> extras = new ArrayMap<>(1);
        extras.put("entity", pagerPreview.getTextPackage());
        pagerPreview.dispatchPager(PagerStickerEdit.class, PagerPreview.REQUEST_CODE_STICKER, extras, null);
        postEvent("edit_clickSticker", "点击贴纸", null);
    }

    public PagerPreview getPagerPreview() {
        return pagerPreview;
    }

    /**
     * Switches off the icon and grey text of the tab that is currently selected. It must run
     * before currentTab changes, and it does nothing while currentTab is 0.
     */
    public final void resetTabIcons() {
        switch (currentTab) {
            case 1:
                ivStyle.setIconRes(R.mipmap.ic_menu_style_off);
                ivStyle.setTextColor(0xFF7A7A7A);
                break;

            case 2:
                ivVoice.setIconRes(R.mipmap.ic_menu_voice_off);
                ivVoice.setTextColor(0xFF7A7A7A);
                break;

            case 3:
                ivMusic.setIconRes(R.mipmap.ic_menu_music_off);
                ivMusic.setTextColor(0xFF7A7A7A);
                break;

            case 4:
                ivBackground.setIconRes(R.mipmap.ic_menu_background_off);
                ivBackground.setTextColor(0xFF7A7A7A);
                break;
        }
    }

    public void showStyleFragment() {
        // Each show method follows the same steps: return if the tab is already selected, swap
        // icons, arrange the bottom bars, then post the fragment swap 100 ms later. currentTab and
        // currentFragment change only when that posted swap runs.
        if (currentTab == 1) return;
        resetTabIcons();
        ivStyle.setIconRes(R.mipmap.ic_menu_style_on);
        ivStyle.setTextColor(Color.WHITE);

        llAlpha.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        llProgress.setBackgroundColor(Color.TRANSPARENT);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) llProgress.getLayoutParams();
        ConstraintLayout.LayoutParams vipLp = (ConstraintLayout.LayoutParams) llVip.getLayoutParams();

        // The style layout keeps the progress bar above the VIP banner and pins the banner to the
        // parent's bottom. Params are rewritten only when the anchors differ, which avoids a
        // needless relayout.
        if (lp.bottomToTop != R.id.ll_vip || lp.bottomToBottom != ConstraintLayout.LayoutParams.UNSET) {
            lp.bottomToTop = R.id.ll_vip;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            llProgress.setLayoutParams(lp);

            vipLp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            vipLp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            llVip.setLayoutParams(vipLp);
        }

        lock(100);
        clRoot.postDelayed(() -> {
            FragmentTransaction ft = getTheFragmentManager().beginTransaction();
            // Shows the fragment if it is already attached and adds it otherwise, then hides the
            // previous one, all in one transaction.
            if (styleFragment.isAdded()) {
                ft.show(styleFragment);
            } else {
                ft.add(R.id.fl_menu_content, styleFragment);
            }
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.commitAllowingStateLoss();
            currentTab = 1;
            currentFragment = styleFragment;
        }, 100);

        // An exact pixel match means only the 220 dp height left by the background tab is shrunk
        // back to 170 dp.
        if (flFragAlign.getHeight() == ViewUtils.dpToPx(getTheActivity(), 220)) {
            flFragAlign.getLayoutParams().height = ViewUtils.dpToPx(getTheActivity(), 170);
        }
    }

    public void showVoiceFragment() {
        if (currentTab == 2) return;
        resetTabIcons();
        ivVoice.setIconRes(R.mipmap.ic_menu_voice_on);
        ivVoice.setTextColor(Color.WHITE);

        llAlpha.setVisibility(View.GONE);
        llProgress.setVisibility(View.VISIBLE);
        // The voice layout gives the progress bar an opaque dark fill. It pins the bar to the
        // parent's bottom and moves the banner above ll_bottom_menu, the reverse of the style
        // layout.
        llProgress.setBackgroundColor(0xFF161824);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) llProgress.getLayoutParams();
        ConstraintLayout.LayoutParams vipLp = (ConstraintLayout.LayoutParams) llVip.getLayoutParams();

        if (lp.bottomToTop != ConstraintLayout.LayoutParams.UNSET || lp.bottomToBottom != ConstraintLayout.LayoutParams.PARENT_ID) {
            lp.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            llProgress.setLayoutParams(lp);

            vipLp.bottomToTop = R.id.ll_bottom_menu;
            vipLp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            llVip.setLayoutParams(vipLp);
        }

        lock(100);
        clRoot.postDelayed(() -> {
            FragmentTransaction ft = getTheFragmentManager().beginTransaction();
            if (voiceFragment.isAdded()) {
                ft.show(voiceFragment);
            } else {
                ft.add(R.id.fl_menu_content, voiceFragment);
            }
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.commitAllowingStateLoss();
            currentTab = 2;
            currentFragment = voiceFragment;
        }, 100);

        if (flFragAlign.getHeight() == ViewUtils.dpToPx(getTheActivity(), 220)) {
            flFragAlign.getLayoutParams().height = ViewUtils.dpToPx(getTheActivity(), 170);
        }
    }

    public void showMusicFragment() {
        if (currentTab == 3) return;
        resetTabIcons();
        ivMusic.setIconRes(R.mipmap.ic_menu_music_on);
        ivMusic.setTextColor(Color.WHITE);

        // The music tab hides both the alpha and progress rows, so no anchors need changing.
        llAlpha.setVisibility(View.GONE);
        llProgress.setVisibility(View.GONE);

        lock(100);
        clRoot.postDelayed(() -> {
            FragmentTransaction ft = getTheFragmentManager().beginTransaction();
            if (musicFragment.isAdded()) {
                ft.show(musicFragment);
            } else {
                ft.add(R.id.fl_menu_content, musicFragment);
            }
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.commitAllowingStateLoss();
            currentTab = 3;
            currentFragment = musicFragment;
            // The event is posted only once the swap has actually run, not at tap time.
            postEvent("preview_OpenMusicMenu", "点击音乐", null);
        }, 100);

        if (flFragAlign.getHeight() == ViewUtils.dpToPx(getTheActivity(), 220)) {
            flFragAlign.getLayoutParams().height = ViewUtils.dpToPx(getTheActivity(), 170);
        }

    }

    public void showBackgroundFragment() {
        if (currentTab == 4) return;
        resetTabIcons();
        ivBackground.setIconRes(R.mipmap.ic_menu_background_on);
        ivBackground.setTextColor(Color.WHITE);

        // Like music, the background tab hides both rows.
        llAlpha.setVisibility(View.GONE);
        llProgress.setVisibility(View.GONE);

        lock(100);
        clRoot.postDelayed(() -> {
            FragmentTransaction ft = getTheFragmentManager().beginTransaction();
            if (backgroundFragment.isAdded()) {
                ft.show(backgroundFragment);
            } else {
                ft.add(R.id.fl_menu_content, backgroundFragment);
            }
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.commitAllowingStateLoss();
            currentTab = 4;
            currentFragment = backgroundFragment;
        }, 100);
        // The reverse of the other tabs: a 170 dp panel grows to 220 dp.
        if (flFragAlign.getHeight() == ViewUtils.dpToPx(getTheActivity(), 170)) {
            flFragAlign.getLayoutParams().height = ViewUtils.dpToPx(getTheActivity(), 220);
        }
    }


    public void switchVideoBgDirection() {
        // The callback decides and returns the new orientation, true meaning vertical, and the
        // icon follows that return value.
        boolean nextVertical = callBack.onVideoBgDirectionChanged();
        ivBgDirection.setImageResource(nextVertical ? R.mipmap.ic_bg_vertical : R.mipmap.ic_bg_horizontal);
        postEvent("edit_aline_click", "切换视频背景的排版方向", null);
    }  //切换视频背景排版横向竖向

    public void switchPlay(){
        // Toggles on the player's state at call time: a playing player pauses, anything else
        // starts.
        if(pagerPreview.getAudioPlayer().isPlaying()){
            pagerPreview.getAudioPlayer().pause();
            postEvent("preview_timeAxis_suspend", "在预览界面暂停", null);
        }else{
            pagerPreview.getAudioPlayer().start();
            postEvent("preview_timeAxis_play", "在预览界面播放", null);
        }
    }

    public void releaseMusic(){
        // Refreshes the music fragment's background-music views; it does nothing before setup.
        if (musicFragment != null) {
            musicFragment.updateBgmViews();
        }
    }

    /**
     * 展开排版参数
     */
    public void animateFragAlign(boolean show) {
        // Cancelling fires the old animator's end callback first, which sets the panel GONE if it
        // was hiding. The new animation's start callback then makes it visible again.
        if (alignAnimator != null && alignAnimator.isRunning()) {
            alignAnimator.cancel();
        }

        // Start offset per tab: voice 130 dp, background 220 dp, style and music 180 dp.
        int dp = currentTab == 2 ? 130 : (currentTab == 4 ? 220 : 180);

        // Showing slides up from that offset to 0; hiding slides from the current offset down by
        // the measured height. When both ends are equal nothing animates: showing just snaps the
        // panel visible at 0, and hiding leaves visibility as it is.
        float from = !show ? flFragAlign.getTranslationY()
                : ViewUtils.dpToPx(getTheActivity(), dp);
        float to = show ? 0 : flFragAlign.getMeasuredHeight();
        if (from == to) {
            if (show) {
                flFragAlign.setVisibility(View.VISIBLE);
                flFragAlign.setTranslationY(0);
            }
            return;
        }

        alignAnimator = ObjectAnimator.ofFloat(flFragAlign,
                "translationY", from, to);
        // Start makes the panel visible so sliding in can be seen. End sets it GONE only after
        // sliding out, then strips this animator's listeners.
        alignAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    flFragAlign.setVisibility(View.GONE);
                }
                alignAnimator.removeAllUpdateListeners();
                alignAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                flFragAlign.setVisibility(View.VISIBLE);
            }
        });
        alignAnimator.setInterpolator(new LinearInterpolator());
        alignAnimator.setDuration(160);
        alignAnimator.start();
    }

    public void animateVipBanner() {
        // VIP users never see the banner, so it is hidden at once without animating.
        if (NativeUser.getInstance().isVip()) {
            llVip.setVisibility(View.GONE);
            return;
        }
        if (vipAnimator != null && vipAnimator.isRunning()) {
            vipAnimator.cancel();
        }
        // The banner slides from its current offset to 0 when a VIP element is in use, otherwise
        // 50 dp down. When it is already at the target it snaps there, as in animateFragAlign.
        boolean show = PreviewHelper.isUseVipElement();
        float from = llVip.getTranslationY();
        float to = show ? 0 : ViewUtils.dpToPx(getTheActivity(), 50);
        if (from == to) {
            if (show) {
                llVip.setVisibility(View.VISIBLE);
                llVip.setTranslationY(0);
            }
            return;
        }

        vipAnimator = ObjectAnimator.ofFloat(llVip,
                "translationY", from, to);
        vipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!show) {
                    llVip.setVisibility(View.GONE);
                }
                vipAnimator.removeAllUpdateListeners();
                vipAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                llVip.setVisibility(View.VISIBLE);
            }
        });
        vipAnimator.setInterpolator(new LinearInterpolator());
        vipAnimator.setDuration(160);
        vipAnimator.start();
    }

    public void updateBackground() {
        if (backgroundFragment != null) {
            backgroundFragment.updateBackground();
        }
    }


    public void initDefaultBackground() {
        if (backgroundFragment != null) {
            backgroundFragment.initDefaultBackground();
        }
    }

    public void updateTextControl() {
        // Reports the font size from the pager's current package to the text-control fragment.
        if (textControlFragment != null) {
            textControlFragment.reportFontSizeChange(pagerPreview.getTextPackage());
        }
    }

    /**
     * 判断是否在画布内移动
     * @param x
     * @param y
     * @return
     */
    public boolean isDownView(float x, float y) {
        // Hit-testing is left to the background fragment; before setup it answers false.
        if (backgroundFragment != null) {
            return backgroundFragment.isDownView(x, y);
        }
        return false;
    }

    public boolean dismissIfShown() {
        // Returns true only when the panel was visible and is now sliding out. The render helper's
        // chunk is deactivated before the slide starts.
        if (flFragAlign.isShown()) {
            pagerPreview.getRenderHelper().setChunkActive(false);
            animateFragAlign(false);
            return true;
        }

        return false;
    }

    @Override
    public void onLoginChanged(boolean loginOrLogout, boolean isVip, boolean changeVipState) {
        super.onLoginChanged(loginOrLogout, isVip, changeVipState);

        // The banner is only ever hidden here, when the user is VIP; nothing in this method shows
        // it again.
        if (isVip) {
            llVip.setVisibility(View.GONE);
        }
    }

    public void useVip() {
        // A non-VIP user with a VIP element in use is sent to the VIP center with KEY_FROM_PREVIEW
        // set to true. Anyone else just has the banner hidden.
        if (!NativeUser.getInstance().isVip() && PreviewHelper.isUseVipElement()) {
            postEvent("edit_bannerToVIP", "非vip用户使用了vip元素并点击立即使用", null);

            dispatchActivityWithArgs(ActVipCenter.class, 0, null, new KeyValuePair<>("KEY_FROM_PREVIEW", true));
        } else {
            llVip.setVisibility(View.GONE);
        }
    }
}
