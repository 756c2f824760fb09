/*
 * Holds one TextPackage (timed text lines plus style, audio, background, typeface and asset ids)
 * and previews it through a TextVideoMaker renderer and an AudioPlayer. FragPreviewMenu reports
 * edits through the IPreviewCallBack methods. Each callback changes the package and then either
 * updates the renderer or player in place, or calls prepareMediaPlayer to rebuild playback. The
 * first render runs only after both onVisibilityChanged and onStyleChanged have fired the
 * "visibility" and "styleChanged" keys of mFirstRenderTrigger. onPreLoad loads the package (and,
 * for VIP users, a saved preset) that every later method reads. Edit and sticker results replace
 * the package or its asset ids, and save2Next hands the package to PagerUpload.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.selnelio.ui.custom.dialog.SimpleAlertDialog;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalPagerBase;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.MVoice;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.model.ReviewFile;
import com.evvimex.zishuo.ui.ad.DialogPreviewAd;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextEditableLine;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextAudioInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextStyleInfo;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextTypefaceInfo;
import com.evvimex.zishuo.ui.videomake.preview_old.PhotoInfo;
import com.evvimex.zishuo.ui.videomake.publish.PagerUpload;
import com.evvimex.zishuo.widget.AppTitleBar;

import selnelio.venus.helper.Vec2f;
import selnelio.venus.vision.StrokeInfo;
import selnelio.venus.voice.Voice;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import third.asr.xunfei.RecognizeResult;

import unnamed.ActionRunner;
import unnamed.AudioPlayer;
import com.selnelio.ui.base.ComponentCallback;
import unnamed.BaseDialog;
import unnamed.ChunkedSha1Hasher;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.FileUtils;
import unnamed.IntervalGate;
import unnamed.KeyValueStoreApi;
import com.selnelio.tools.data.ConditionTrigger;
import unnamed.NodeVisitor;
import unnamed.PrefsEditor;
import com.selnelio.tools.file.WorkspaceManager;
import unnamed.StoreEditorBase;
import unnamed.TextVideoMaker;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TimeFormat;
import unnamed.TypeNames;
import unnamed.ViewUtils;

/**
 * 视频预览/生成
 */
@TypeNames("USER")
public class PagerPreview extends LocalPagerBase implements IPreviewCallBack {

    /**
     * Preferences file that save2Next writes the style, audio, background and typeface parts into
     * for VIP users, and that onPreLoad reads back as a preset.
     */
    public static final String STYLE_JSON_FILE = "style_json_file";
    /**
     * Playing state and position saved when the pager is hidden and restored, then reset, on the
     * next show when no re-render is pending.
     */
    public static final String KEY_MEDIA_PLAY = "media_is_playing";
    public static final String KEY_MEDIA_POSITION = "media_play_position";
    /**
     * Player surface size passed to PagerUpload together with the package.
     */
    public static final String KEY_SURFACE_WIDTH = "surface_width";
    public static final String KEY_SURFACE_HEIGHT = "surface_height";
    public AppTitleBar titleBar;
    public SurfaceContainer scPlayer;

    public TextPackage getTextPackage() {
        return mTextPackage;
    }

    /**
     * The one model every callback changes; an edit result replaces it whole and publishes it
     * again under "TEXT_PACKAGE".
     */
    public TextPackage mTextPackage;

    public AudioPlayer mAudioPlayer;
    public FragPreviewMenu mMenuFrag;

    /**
     * Starts true and is set again after an edit result; the next show consumes it, firing either
     * the first-render key or a re-render with reason 2.
     */
    public boolean mNeedPrepare = true;
    /**
     * Handed to the renderer with every video-background scale change and returned to the menu
     * through getVideoBgOffsetRange.
     */
    public Vec2f mVideoBgOffsetRange = new Vec2f(0, 0);
    /**
     * True until the first prepareMediaPlayer callback finishes; while true, style and background
     * changes do not re-render on their own.
     */
    public boolean mFirstRender = true;
    /**
     * Set whenever the pager is hidden so the next show resumes playback; cleared when a video
     * background forces a full re-prepare instead.
     */
    public boolean mNeedResume;
    /**
     * Set while a prepareMediaPlayer call waits for its player callback, so a second call in that
     * window returns without doing anything.
     */
    public boolean mPrepareRendering;
    public IntervalGate motionFilter = new IntervalGate();
    /**
     * The first-render action registered in onSetupView is tied to these two keys, which
     * onVisibilityChanged and onStyleChanged trigger.
     */
    public ConditionTrigger mFirstRenderTrigger = new ConditionTrigger("visibility", "styleChanged");
    /**
     * Set when onPreLoad applied a saved VIP preset; onStyleChanged then skips parseStyleData on
     * the first render so the preset is not overwritten.
     */
    public boolean mVipRemake;

    /**
     * EDIT and STICKER results are handled in onPagerResult; PUBLISH is the code used when
     * dispatching PagerUpload.
     */
    public static final int REQUEST_CODE_EDIT = 1001;
    public static final int REQUEST_CODE_STICKER = 1002;
    public static final int REQUEST_CODE_PUBLISH = 1003;

    public static final long serialVersionUID = -2434548833968448258L;

    public LinearLayout llMoreAnim;
    public View vMoreAnim;
    public TextView tvMoreAnim;

    public TextVideoMaker mRenderHelper;

    public TextVideoMaker getRenderHelper() {
        return mRenderHelper;
    }

    /**
     * Flips the rotate "more animation" flag, restyles the toggle (the knob view gets a 14 dp left
     * margin when on) and re-renders.
     */
    public void switchAnim() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vMoreAnim.getLayoutParams();
        mTextPackage.useRotateMoreAnim ^= true;
        layoutParams.leftMargin = (mTextPackage.useRotateMoreAnim ? ViewUtils.dpToPx(getTheActivity(), 14) : 0);
        llMoreAnim.setBackgroundResource(mTextPackage.useRotateMoreAnim ? R.drawable.shape_rec_transparent_white_stroke_corner2_bg_round : R.drawable.shape_rec_white_stroke_corner2_bg_round);
        tvMoreAnim.setTextColor(mTextPackage.useRotateMoreAnim ? 0xffd0d0d3 : 0xffa1a2a7);
        vMoreAnim.requestLayout();
        logcat.d("重新渲染原因: 5.切换更多动画效果");
        mRenderHelper.logEvent(5);
        // The new flag takes effect here: in rotate mode prepareMediaPlayer passes it to
        // setAudioDucking.
        prepareMediaPlayer(false);
    }

    @Override
    public void onMoreAnimChanged() {
        logcat.d("重新渲染原因: 5.切换更多动画效果");
        mRenderHelper.logEvent(5);
        prepareMediaPlayer(false);
    }

    @Override
    public long getAudioCurrDuration() {
        // Both getters fall back to 1 rather than 0 when the player does not exist yet.
        return mAudioPlayer == null ? 1 : mAudioPlayer.getPosition();
    }

    @Override
    public long getAudioDuration() {
        return mAudioPlayer == null ? 1 : mAudioPlayer.getDuration();
    }

    @Override
    public void switchBgAlphaVisible(boolean isChecked) {
        // Checking while the alpha row is already shown hides it; the row is visible only when
        // checked and not yet shown.
        mMenuFrag.llAlpha.setVisibility(isChecked && !mMenuFrag.llAlpha.isShown() ? View.VISIBLE : View.GONE);
        // The slider position is alpha mapped back from 0.1 to 1.0 onto the bar range. For example,
        // 0.55 with a max of 100 gives 50.
        mMenuFrag.seekBarAlpha.setProgress((int) Math.round((mTextPackage.bgInfo.alpha - 0.1) / 0.9 * mMenuFrag.seekBarAlpha.getMax()));
    }

    @Override
    public boolean checkVip(ActionRunner action) {
        // Non-VIP results are logged before being returned to the caller.
        boolean isVip = super.checkVip(action);
        if (!isVip) {
            postEvent("preview_openVIP", "跳转至开通VIP界面", null);
        }
        return isVip;
    }

    @Override
    public void onLoginChanged(boolean success, boolean vip, boolean cache) {
        super.onLoginChanged(success, vip, cache);
        // The VIP banner is only ever hidden here, never shown again, when the login state
        // changes.
        if (vip) {
            mMenuFrag.llVip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTextModeChanged(boolean show) {
        // Entering text mode pauses audio; chunk activation in the renderer and the menu alignment
        // panel follow the same flag both ways.
        if (show) {
            mAudioPlayer.pause();
        }

        mRenderHelper.setChunkActive(show);
        mMenuFrag.animateFragAlign(show);
    }

    @Override
    public void onTextSizeChanged(float size) {
        mRenderHelper.setFontSize((int) size);
    }

    @Override
    public void onStyleChanged(MStyle mStyle) {
        // The more-animation toggle applies only to rotate styles.
        llMoreAnim.setVisibility(mStyle.isRotateVideo() ? View.VISIBLE : View.GONE);
        tvMoreAnim.setVisibility(mStyle.isRotateVideo() ? View.VISIBLE : View.GONE);
        // vip flag of the style
        PreviewHelper.setUseVipStyle(mStyle.needVip == 1 && !DialogPreviewAd.shownAdKeys.contains(mStyle.id));
        // On the first render the background VIP flag is kept, so a restored VIP background still
        // counts; later style switches clear it.
        if (!mFirstRender) {
            // vip flag of the background
            PreviewHelper.setUseVipBg(false);
        }

        mMenuFrag.animateVipBanner();

        // Only the newest style id is recorded as a used asset.
        mTextPackage.assets.styles = new String[]{mStyle.id};

        // parseStyleData is skipped only on the first render of a recovered package or a VIP
        // preset, keeping the style data they already carry.
        if (!mFirstRender || !(mTextPackage.isRecover || mVipRemake)) {
            PreviewHelper.parseStyleData(mStyle, mTextPackage);
        }

        // Music and background are reset for the new style; the direction icon is hidden here and
        // shown again by prepareMediaPlayer if a video background remains.
        mMenuFrag.releaseMusic();
        mMenuFrag.updateBackground();
        mMenuFrag.ivBgDirection.setVisibility(View.GONE);

        // The first render only fires the trigger key; every later style change rebuilds the lines
        // from word timings below.
        if (mFirstRender) {
            mFirstRenderTrigger.trigger("styleChanged");
            mMenuFrag.initDefaultBackground();
        } else {
            // Keys are the running index 0, 1, 2…, so insertion order is kept; each value pairs a
            // char's text with its start time, or -1 for RL chars.
            ArrayMap identifyWordsMap = new ArrayMap<>();

            List<TextEditableLine> lines = mTextPackage.getLines();

            // Symbol chars are removed from each line's original chars in place; walking backwards
            // keeps the unvisited indices valid.
            for (TextEditableLine line : lines) {
                List<TextEditableLine.EditableChar> oriChars = line.getOriChars();
                for (int i = oriChars.size() - 1; i >= 0; i--) {
                    if (oriChars.get(i).isSymbol()) {
                        oriChars.remove(i);
                    }
                }
            }

            // Spreads each line's duration evenly over its non-RL chars. For example, a line from
            // 1000 to 2000 with four countable chars and one RL char gives 1000 / 4 = 250, so
            // starts 1000, 1250, 1500, 1750, and -1 for the RL char. Integer division drops the
            // remainder, and a line with no countable chars adds nothing to the map.
            for (int i = 0; i < lines.size(); i++) {
                TextEditableLine line = lines.get(i);
                int timeDuration = line.getEnd() - line.getStart();
                int allChars = 0;

                for (TextEditableLine.EditableChar wordBean : line.getChars()) {
                    if (wordBean.isRL()) {
                        continue;
                    }

                    allChars += 1;
                }

                if (allChars > 0) {
                    int charDuration = timeDuration / allChars;

                    for (int j = 0, k = 0; j < line.getChars().size(); j++) {
                        TextEditableLine.EditableChar wordBean = line.getChars().get(j);
                        int start = wordBean.isRL() ? -1 : (line.getStart() + k * charDuration);
                        identifyWordsMap.put(identifyWordsMap.size(), new KeyValuePair<>(wordBean.getChars(), start));
                        if (!wordBean.isRL()) {
                            k += 1;
                        }
                    }
                }
            }

            // The rebuilt word timings go into reformat, which regroups the lines for the new
            // style.
            RecognizeResult wordsResult = new RecognizeResult(identifyWordsMap);

            if (mStyle.isRotateVideo()) {
                mTextPackage.reformat(8, true, wordsResult);
            } else {
                // In straight mode the renderer's alignment and anchor settings are updated before
                // reformatting, and the style's line count is raised to at least 1.
                updateStraightVideoConfig();
                mTextPackage.reformat(13, true, 1, Math.max(1, mStyle.lines), true, wordsResult);
            }

            // Colors cycle over non-empty lines only. With three colors, lines get c0, c1, c2, c0;
            // skipped empty lines use no index, and an empty color array gives white.
            int[] lineColors = mTextPackage.typefaceInfo.textColors;

            int allLines = 0;
            for (TextEditableLine line : mTextPackage.getLines()) {
                if (line.isEmpty()) {
                    continue;
                }

                line.setTextColor(lineColors.length == 0 ? Color.WHITE : lineColors[allLines % lineColors.length]);
                allLines += 1;
            }

            logcat.d("重新渲染原因: 4.切换风格");
            mRenderHelper.logEvent(4);

            prepareMediaPlayer(false);
        }

    }

    /**
     * Applies a voice effect to the source audio on a worker thread, behind a blocking loading
     * view, then reloads the player on the UI thread.
     */
    @Override
    public void onVoiceChanged(final MVoice mVoice) {
        // vip flag of the voice
        PreviewHelper.setUseVipVoice(mVoice.needVip == 1 && !DialogPreviewAd.clickedAdKeys.contains(mVoice.id));
        mMenuFrag.animateVipBanner();

        showForceLoading("");
        // Playback is stopped before the worker rewrites the processed file.
        mAudioPlayer.stop();
        TaskPoolFactory.getGlobal().submit(() -> {
            String srcSoundPath = mTextPackage.audioInfo.getDspAudioSource();
            String dspPath = WorkspaceManager.get(AppFileProvider.class).getFile("make", "dspAudio.wav").getAbsolutePath();

            float duration;

            if (!TextUtils.isEmpty(mVoice.configJson)) {
                // The value returned by the voice processing is stored as audioDuraZoom.
                duration = Voice.dspWithString(srcSoundPath, dspPath, mVoice.configJson);
            } else {
                String dspAssetFileName = MVoice.getFileName(mVoice.name);
                if (!TextUtils.isEmpty(dspAssetFileName)) {
                    duration = Voice.dspWithAsset(srcSoundPath, dspPath, getTheActivity().getAssets(), dspAssetFileName);
                } else {
                    // A voice with neither a config nor an asset file clears dspPath and uses a
                    // zoom of 1.
                    duration = 1;
                    dspPath = "";
                }
            }

            // These fields are written on the worker thread before postUI, so loadAudio sees the
            // new path and zoom.
            mTextPackage.audioInfo.dspPath = dspPath;
            mTextPackage.audioInfo.audioDuraZoom = duration;
            mTextPackage.assets.voices = new String[]{mVoice.id};

            postUI(() -> {
                hideLoading();
                mAudioPlayer.loadAudio(mTextPackage);
            });
        });
    }

    @Override
    public void onOriginVolumeChanged(float volume) {
        // Kept in the package so it is saved with the preset and reapplied on every BGM change.
        mTextPackage.audioInfo.mainVolume = volume;
        mAudioPlayer.setMainVolume(volume);
    }

    @Override
    public void onBgmChanged(AudioInfoWrapper audioInfo) {
        // Only remote tracks with an id are recorded as music assets; for local tracks the
        // previous musics value is left as it is.
        if (!TextUtils.isEmpty(audioInfo.id) && !audioInfo.isLocal) {
            mTextPackage.assets.musics = new String[]{audioInfo.id};
        }

        mTextPackage.audioInfo.bgmPath = audioInfo.uri;
        mTextPackage.audioInfo.bgmName = audioInfo.name;
        // Both stored volumes are applied again before the player is reloaded with the new track.
        mAudioPlayer.setMainVolume(mTextPackage.audioInfo.mainVolume);
        mAudioPlayer.setBgmVolume(mTextPackage.audioInfo.bgmVolume);
        mAudioPlayer.stop();
        mAudioPlayer.loadAudio(mTextPackage);
    }

    @Override
    public void onBgmVolumeChanged(float volume) {
        mTextPackage.audioInfo.bgmVolume = volume;
        mAudioPlayer.setBgmVolume(volume);
    }

    @Override
    public void onBgmDeleted() {
        // Clears path, name, volume and music asset together, then reloads audio without
        // background music.
        mTextPackage.audioInfo.bgmPath = "";
        mTextPackage.audioInfo.bgmName = "";
        mTextPackage.audioInfo.bgmVolume = 0;
        mTextPackage.assets.musics = null;
        mAudioPlayer.stop();
        mAudioPlayer.loadAudio(mTextPackage);
    }

    /**
     * A background with an id is recorded as a texture asset. A local background instead swaps the
     * review sample URL in the image assets: the old URL is removed and the new one is added.
     */
    @Override
    public void onBackgroundChanged(TextBgInfo backgroundInfo) {
        // vip flag of the background
        PreviewHelper.setUseVipBg(backgroundInfo.isVipBg && !DialogPreviewAd.rewardedAdKeys.contains(backgroundInfo.id));
        mMenuFrag.animateVipBanner();

        if (!TextUtils.isEmpty(backgroundInfo.id)) {
            mTextPackage.assets.textures = new String[]{backgroundInfo.id};
        } else {
            mTextPackage.assets.textures = null;

            KeyValueStoreApi reviewStore = new StoreEditorBase("review_log");
            // Looks up by the hash of the current background, so this must run before bgInfo is
            // replaced further down.
            ReviewFile lastReviewFile = reviewStore.getSerializable(mTextPackage.bgInfo.originFileHash, ReviewFile.class);
            if (lastReviewFile != null && !mTextPackage.assets.images.isEmpty()) {
                mTextPackage.assets.images.remove(lastReviewFile.sampleFileUrl);
            }

            if (!TextUtils.isEmpty(backgroundInfo.originFileHash)) {
                ReviewFile reviewFile = reviewStore.getSerializable(backgroundInfo.originFileHash, ReviewFile.class);
                if (reviewFile != null) {
                    if (mTextPackage.assets.images.isEmpty()) {
                        // An empty set is replaced by a fresh one before adding.
                        mTextPackage.assets.images = new HashSet<>(1);
                    }
                    mTextPackage.assets.images.add(reviewFile.sampleFileUrl);
                }
            }
        }

        mTextPackage.bgInfo = backgroundInfo;

        // After the first render the update waits until the pager is visible. A valid local video
        // goes through a full prepare with create=true, while any other background is updated in
        // place at full opacity.
        if (!mFirstRender) {
            postVisible(() -> {
                // bgType 4: video background
                if (mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_VIDEO && FileUtils.areValidPaths(new String[]{mTextPackage.bgInfo.videoBgPath})) {
                    logcat.d("重新渲染原因: 3.替换为视频背景");
                    // Clearing this stops the next show from also resuming the old playback
                    // position.
                    mNeedResume = false;
                    mRenderHelper.logEvent(3);
                    mMenuFrag.ivBgDirection.setVisibility(View.VISIBLE);
                    prepareMediaPlayer(true);
                } else {
                    mMenuFrag.ivBgDirection.setVisibility(View.GONE);
                    mRenderHelper.applyBackgroundOpacity(1);
                    mRenderHelper.updateBackground(mTextPackage.bgInfo);
                }
            });
        }
    }

    @Override
    public void onBackgroundOpacityChanged(float opacity) {
        // Color backgrounds fade toward the color; every other type only changes the layer
        // opacity.
        mTextPackage.bgInfo.alpha = opacity;

        if (mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_COLOR) {
            mRenderHelper.fadeBackgroundColor(mTextPackage.bgInfo.bgColor, opacity);
        } else {
            mRenderHelper.applyBackgroundOpacity(opacity);
        }
        postEvent("edit_applyBackground_transparency", "修改背景透明度", null);
    }

    @Override
    public Vec2f getVideoBgOffsetRange() {
        return mVideoBgOffsetRange;
    }

    @Override
    public boolean onVideoBgDirectionChanged() {
        // Toggles scale mode between 1 and 2 and returns true when the old mode was 1. The offsets
        // are zeroed after the new scale is applied.
        boolean vertical = mTextPackage.bgInfo.videoBgScaleMode == 1;
        mTextPackage.bgInfo.videoBgScaleMode = vertical ? 2 : 1;
        mRenderHelper.applyVideoScale(mTextPackage.bgInfo.videoBgScaleMode, mVideoBgOffsetRange);
        mTextPackage.bgInfo.videoBgOffsetY = 0;
        mTextPackage.bgInfo.videoBgOffsetX = 0;
        return vertical;
    }

    /**
     * Rebuilds playback: it revises line timings, resets the player, applies the more-animation
     * flag and, once the player is prepared, installs any video background and starts playback. A
     * call made while the renderer is preparing or a callback is pending is dropped, not queued.
     */
    private synchronized void prepareMediaPlayer(boolean create) {
        if (mRenderHelper.isPreparing() || mPrepareRendering) {
            return;
        }

        reviseTimestamps();

        lock(5000);
        mPrepareRendering = true;
        mAudioPlayer.reset();
        if (mTextPackage.styleInfo.isRotateVideo) {
            mRenderHelper.setAudioDucking(mTextPackage.useRotateMoreAnim);
        } else {
            mRenderHelper.enableOpenAnimation(mTextPackage.useStraightMoreAnim);
        }
        // Runs after the player is prepared; this callback is the only place that clears
        // mFirstRender and mPrepareRendering.
        mAudioPlayer.prepare(true, mTextPackage, () -> {
            lock(500);
            if (mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_VIDEO && FileUtils.areValidPaths(new String[]{mTextPackage.bgInfo.videoBgPath})) {
                mMenuFrag.ivBgDirection.setVisibility(View.VISIBLE);
                mMenuFrag.ivBgDirection.setImageResource(mTextPackage.bgInfo.videoBgScaleMode == 1 ? R.mipmap.ic_horizontal_big_normal : R.mipmap.ic_vertical_big_normal);

                if (create) {
                    // A new video picks its scale from the frame ratio: above 9/16 = 0.5625 (for
                    // example 16:9 = 1.78) gives mode 1, and 0.5625 or narrower gives mode 2.
                    mTextPackage.bgInfo.videoBgScaleMode = mTextPackage.bgInfo.yuvRatio > (9f / 16f) ? 1 : 2;
                    mTextPackage.bgInfo.videoBgOffsetY = 0;
                    mTextPackage.bgInfo.videoBgOffsetX = 0;
                    mRenderHelper.applyBackgroundOpacity(1);
                }

                mRenderHelper.setBackgroundVideo(mTextPackage.bgInfo.videoBgPath, mTextPackage.bgInfo.videoBgScaleMode, mVideoBgOffsetRange);
            }

            mAudioPlayer.startWhenReady();
            mFirstRender = false;
            mPrepareRendering = false;
        });
    }

    @Override
    public void onPagerFocusChanged(boolean show, boolean animate) {
        super.onPagerFocusChanged(show, animate);
        // The renderer comes from getInstance, so it is pointed back at this pager's handler each
        // time the pager regains focus.
        if (mRenderHelper != null && show) {
            mRenderHelper.setHandler(getHandler());
        }
    }

    @Override
    public void onPagerResult(int requestCode, final int resultCode, final Intent data) {
        super.onPagerResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored for both request codes.
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_EDIT:
                // The edited package replaces the current one. mNeedPrepare makes the next show
                // re-render it, and the font asset follows its typeface id.
                final TextPackage pack = (TextPackage) data.getSerializableExtra("entity");
                if (pack != null) {
                    mTextPackage = pack;
                    getModule().putArgument("TEXT_PACKAGE", mTextPackage);
                    mMenuFrag.rebindTextPackage(mTextPackage);
                    mNeedPrepare = true;

                    if (!TextUtils.isEmpty(mTextPackage.typefaceInfo.typefaceId)) {
                        mTextPackage.assets.fonts = new String[]{mTextPackage.typefaceInfo.typefaceId};
                    } else {
                        mTextPackage.assets.fonts = null;
                    }
                }
                break;
            case REQUEST_CODE_STICKER:
                lock(1000);
                // Stickers with an id count as remote assets. Local ones are hashed with chunked
                // SHA-1 to find review records, whose sample URLs replace the image assets only if
                // any are found. An empty list clears the stickers.
                final List<PhotoInfo> pic = (List<PhotoInfo>) data.getSerializableExtra("entity");
                mMenuFrag.animateVipBanner();

                if (!pic.isEmpty()) {
                    KeyValueStoreApi reviewStore = new StoreEditorBase("review_log");
                    Set<String> sampleUrls = new HashSet<>(pic.size());
                    Set<String> remoteFiles = new HashSet<>(pic.size());
                    for (PhotoInfo bean : pic) {
                        if (!TextUtils.isEmpty(bean.id)) {
                            remoteFiles.add(bean.id);
                            continue;
                        }
                        String originHash = ChunkedSha1Hasher.computeChunkedSha1ForPath(bean.uri);
                        ReviewFile reviewFile = reviewStore.getSerializable(originHash, ReviewFile.class);
                        if (reviewFile != null) {
                            sampleUrls.add(reviewFile.sampleFileUrl);
                        }
                    }

                    mTextPackage.assets.sticker = remoteFiles.isEmpty() ? null : remoteFiles.toArray(new String[0]);
                    if (!sampleUrls.isEmpty()) {
                        mTextPackage.assets.images = new HashSet<>(sampleUrls);
                    }

                    // Commits the review store after all lookups for this result.
                    reviewStore.commit();
                } else {
                    mTextPackage.assets.sticker = null;
                }
                break;
        }
    }

    /**
     * Gated by motionFilter against repeated taps. Non-VIP users with VIP elements are sent to the
     * VIP center. VIP users have their four package parts saved as a preset, and then the package
     * and surface size go to PagerUpload.
     */
    private void save2Next() {
        if (!motionFilter.allow()) {
            return;
        }

        mMenuFrag.dismissIfShown();
        if (!NativeUser.getInstance().isVip() && PreviewHelper.isUseVipElement()) {
            postEvent("edit_nextToVIP", "非vip用户使用了vip元素并点击下一步", null);
            dispatchActivityWithArgs(ActVipCenter.class, 0, null, new KeyValuePair<>("KEY_FROM_PREVIEW", true));
            return;
        }
        if (NativeUser.getInstance().isVip()) {
            new PrefsEditor(STYLE_JSON_FILE)
                    .putSerializable("styleInfo", mTextPackage.styleInfo)
                    .putSerializable("audioInfo", mTextPackage.audioInfo)
                    .putSerializable("bgInfo", mTextPackage.bgInfo)
                    .putSerializable("typefaceInfo", mTextPackage.typefaceInfo)
                    .commit();
        }

        Map<String, Serializable> pack = new HashMap<>(3);
        pack.put("entity", mTextPackage);
        pack.put(KEY_SURFACE_WIDTH, scPlayer.getWidth());
        pack.put(KEY_SURFACE_HEIGHT, scPlayer.getHeight());
        dispatchPager(PagerUpload.class, REQUEST_CODE_PUBLISH, pack, null);
        postEvent("preview_GenerateAndSave", "在视频预览界面保存视频", null);

        if (mTextPackage.bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_VIDEO) {
            float ratio = mTextPackage.bgInfo.yuvRatio;
            // A frame ratio of at least 1 is logged as a horizontal video, anything below as
            // vertical.
            postEvent(ratio >= 1 ? "edit_next_withHorizontalVideo" : "edit_next_withVerticalVideo", ratio >= 1 ? "套用横屏视频背景" : "套用竖屏视频背景", null);
        }

        if (!mTextPackage.styleInfo.isRotateVideo) {
            mMenuFrag.updateTextControl();
        }
    }

    @Override
    public boolean onRequestFinish(boolean toMain) {
        super.onRequestFinish(toMain);

        SimpleAlertDialog.createWithMessage(this, "所做的编辑将不会保存，\n确定要返回吗？").setListener(new NodeVisitor() {
            @Override
            public void visitFinish(@NonNull BaseDialog thisDialog) {
                super.visitFinish(thisDialog);
                PreviewHelper.resetAllVipElement();
                performFinish();
            }
        }).showDialog();

        return false;
    }

    @Override
    public int bindLayout() {
        return R.layout.ui_review;
    }

    @Override
    public void onPerformDestroy() {
        super.onPerformDestroy();
        // The player is released when the pager is destroyed.
        mAudioPlayer.release();
        unlock();
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onSetupView(rootView, savedInstanceState);

        // The ad key sets consulted by the VIP flag checks are emptied on every setup.
        DialogPreviewAd.shownAdKeys.clear();
        DialogPreviewAd.clickedAdKeys.clear();
        DialogPreviewAd.rewardedAdKeys.clear();
        DialogPreviewAd.dismissedAdKeys.clear();

        // The straight-mode more animation is switched on at each setup.
        mTextPackage.useStraightMoreAnim = true;

        mRenderHelper = TextVideoMaker.getInstance(getHandler());
        mRenderHelper.setChunkBorder(new StrokeInfo(0xFFFFCE00, 4, ViewUtils.dpToPx(getTheActivity(), 5), ViewUtils.dpToPx(getTheActivity(), 4)));
        /**
         * 添加更多功能菜单
         */
        mMenuFrag = new FragPreviewMenu();
        // The menu gets back references for both direct access and the callback interface before
        // it is added.
        mMenuFrag.pagerPreview = this;
        mMenuFrag.callBack = this;
        getTheFragmentManager().beginTransaction().add(R.id.fl_menu_container, mMenuFrag).commitAllowingStateLoss();

        titleBar.setCallback(new TitleBar.EmptyCallback() {
            @Override
            public boolean onClickBack() {
                postEvent("preview_back", "在预览界面点击左上角返回", null);
                // Back is consumed only when it dismissed an open menu.
                if (mMenuFrag.dismissIfShown()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onClickOption() {
                save2Next();
            }
        });
        // The player listener sizes the progress bar to the duration in ms, keeps the screen on
        // while playing and switches the play icon.
        mAudioPlayer = new AudioPlayer(getTheActivity(), mRenderHelper, getHandler(), new ExoListener() {
            @Override
            public void onPrepared() {
                long totalSize = mAudioPlayer.getDuration();
                mMenuFrag.seekBarProgress.setMax((int) totalSize);
                mMenuFrag.tvTotalDuration.setText("/" + TimeFormat.formatDurationAuto(totalSize, 0));
            }

            @Override
            public void start() {
                if (getView() != null) {
                    getView().setKeepScreenOn(true);
                }
                mMenuFrag.ivPlay.setImageResource(R.mipmap.ic_pause_normal);
            }

            @Override
            public void pause() {
                if (getView() != null) {
                    getView().setKeepScreenOn(false);
                }
                mMenuFrag.ivPlay.setImageResource(R.mipmap.ic_resume_normal);
            }

            @Override
            public void stop() {
                mMenuFrag.ivPlay.setImageResource(R.mipmap.ic_resume_normal);
            }
        }, (current, duration) -> {
            // Progress updates with a zero position or duration are skipped, so the bar keeps its
            // last value.
            if (duration == 0 || current == 0) {
                return;
            }
            mMenuFrag.tvCurrDuration.setText(TimeFormat.formatDurationAuto(current, 0));
            mMenuFrag.seekBarProgress.setProgress((int) current);
        });

        // Watches raw touches without consuming them. A down inside the player's vertical band but
        // beside the player, while the alignment panel is shown, closes the panel. Otherwise, an
        // up hides the alpha row unless the gesture began on its seek bar or on the menu's down
        // view.
        addCallback(new ComponentCallback() {
            private boolean touchOnSeekBar, touchOnDownView;

            @Override
            public boolean dispatchEvent(@NonNull MotionEvent ev) {
                if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    if (mMenuFrag.flFragAlign.isShown() && ev.getY() >= ViewUtils.getScreenBounds(scPlayer).top && ev.getY() <= ViewUtils.getScreenBounds(scPlayer).bottom && !ViewUtils.isPointInAnyView(ev.getX(), ev.getY(), scPlayer)) {
                        mRenderHelper.setChunkActive(false);
                        mMenuFrag.dismissIfShown();
                        return false;
                    }

                    touchOnSeekBar = ViewUtils.isPointInAnyView(ev.getX(), ev.getY(), mMenuFrag.seekBarAlpha);
                    touchOnDownView = mMenuFrag.isDownView(ev.getX(), ev.getY());
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (mMenuFrag.llAlpha.isShown() && !touchOnSeekBar && !touchOnDownView) {
                        mMenuFrag.llAlpha.setVisibility(View.GONE);
                    }
                }

                return false;
            }
        });

        // First-render action: formats lines with the package's own line count (at least 1),
        // colors them the same way onStyleChanged does, applies straight-mode config and prepares
        // with create=true.
        mFirstRenderTrigger.register(() -> {
            if (mTextPackage.styleInfo.isRotateVideo) {
                mTextPackage.reformat(8, true);
            } else {
                mTextPackage.reformat(13, true, 1, Math.max(1, mTextPackage.typefaceInfo.textLines), true);
            }

            int lineCount = mTextPackage.typefaceInfo.textColors.length;
            int colorIndex = 0;
            for (TextEditableLine lineInfo : mTextPackage.getLines()) {
                if (lineInfo.isEmpty()) {
                    continue;
                }

                lineInfo.setTextColor(lineCount == 0 ? Color.WHITE : mTextPackage.typefaceInfo.textColors[(colorIndex++) % lineCount]);
            }

            if (!mTextPackage.styleInfo.isRotateVideo) {
                updateStraightVideoConfig();
            }

            logcat.d("重新渲染原因: 1.首次渲染");
            mRenderHelper.logEvent(1);
            prepareMediaPlayer(true);
        });
    }

    @Override
    public void onVisibilityChanged(final boolean show, boolean animated) {
        super.onVisibilityChanged(show, animated);
        // The lock is taken both when showing and when hiding.
        lock(5000);

        if (show) {
            // With no surface the method returns with mNeedPrepare untouched, so a later show
            // tries again.
            if (scPlayer == null || scPlayer.getSurface() == null) {
                return;
            }

            // The surface is attached first; the choice between first render, re-render and resume
            // runs in its callback.
            mRenderHelper.attachSurface(scPlayer.getSurface(), true, () -> {
                if (mNeedPrepare) {
                    if (mFirstRender) {
                        mFirstRenderTrigger.trigger("visibility");
                    } else {
                        logcat.d("重新渲染原因: 2.修改文字");
                        mRenderHelper.logEvent(2);

                        prepareMediaPlayer(false);
                    }
                    // Cleared only after a render was started, so the resume branch below runs
                    // only on shows that need no re-render.
                    mNeedPrepare = false;
                } else if (mNeedResume) {
                    mRenderHelper.start();
                    boolean mediaPlaying = getArgument(KEY_MEDIA_PLAY, false);
                    long mediaPosition = getArgument(KEY_MEDIA_POSITION, 0L);
                    mAudioPlayer.seekTo(mediaPosition);
                    if (mediaPlaying) {
                        mAudioPlayer.start();
                    }
                    // Saved values are reset so a later show without a hide in between does not
                    // replay them.
                    putArgument(KEY_MEDIA_PLAY, false);
                    putArgument(KEY_MEDIA_POSITION, 0L);
                    lock(500);
                }
            });
        } else {
            mNeedResume = true;
            // Playing state and position are stored as pager arguments before the player is paused
            // and the renderer suspended.
            putArgument(KEY_MEDIA_PLAY, mAudioPlayer.isPlaying());
            putArgument(KEY_MEDIA_POSITION, mAudioPlayer.getPosition());
            mAudioPlayer.pause();
            mRenderHelper.suspendPlayback();
        }
    }

    public Runnable getResumePlayAction() {
        return mResumePlayAction;
    }

    /**
     * Starts the player again when run; handed out through getResumePlayAction.
     */
    public final Runnable mResumePlayAction = () -> mAudioPlayer.start();

    public AudioPlayer getAudioPlayer() {
        return mAudioPlayer;
    }

    public SurfaceContainer getScPlayer() {
        return scPlayer;
    }

    /**
     * When the line boundaries are out of order, sorts them and reassigns them to the non-empty lines;
     * among the last four lines a start after a gap is moved to right after the previous end.
     */
    private void reviseTimestamps() {
        if (mTextPackage == null) {
            return;
        }

        List<TextEditableLine> lineBeanItems = mTextPackage.getLines();

        int rawLen = 0;
        for (TextEditableLine item : lineBeanItems) {
            if (item.isEmpty()) {
                continue;
            }

            rawLen += 1;
        }

        int[] raws = new int[rawLen * 2];

        int i = 0;
        for (TextEditableLine item : lineBeanItems) {
            if (item.isEmpty()) {
                continue;
            }

            // Negative times are clamped to 0 before the order check.
            raws[i * 2] = Math.max(0, item.getStart());
            raws[i * 2 + 1] = Math.max(0, item.getEnd());
            i++;
        }

        boolean dirty = false;
        for (int ii = 0; ii < raws.length - 1; ii++) {
            // Equal neighbours also count as out of order, such as an end equal to the next start
            // or a zero-length line.
            if (raws[ii] >= raws[ii + 1]) {
                dirty = true;
                break;
            }
        }
        if (!dirty) {
            return;
        }

        Arrays.sort(raws);

        // rawSeek advances only on non-empty lines, matching rawLen, so the sorted pairs are used
        // up exactly.
        int rawSeek = 0;
        int totalLine = lineBeanItems.size();
        int lastEnIndex = totalLine - 4;
        int lastEndMillis = 0;

        for (int loop = 0; loop < totalLine; loop++) {
            TextEditableLine item = lineBeanItems.get(loop);
            if (item.isEmpty()) {
                continue;
            }

            if (lastEndMillis == 0 || loop < lastEnIndex || raws[rawSeek * 2] <= lastEndMillis + 1) {
                item.setStart(raws[rawSeek * 2]);
            } else {
                item.setStart(lastEndMillis + 1);
                lastEndMillis += 1;
            }

            item.setEnd(raws[rawSeek * 2 + 1]);
            lastEndMillis = raws[rawSeek * 2 + 1];
            rawSeek += 1;
        }
    }

    /**
     * Pushes the style's default and current alignment, caption orientation and anchor offsets to
     * the renderer; only the straight-mode paths call it.
     */
    private void updateStraightVideoConfig() {
        mRenderHelper.setDefaultVerticalAlign(mTextPackage.styleInfo.defaultVerticalAlign);
        mRenderHelper.setDefaultHorizontalAlign(mTextPackage.styleInfo.defaultHorizontalAlign);

        mRenderHelper.setHorizontalAlign(mTextPackage.styleInfo.horizontalAlign);
        mRenderHelper.setVerticalAlign(mTextPackage.styleInfo.verticalAlign);

        mRenderHelper.setCaptionStyle(mTextPackage.styleInfo.textOrientation);
        mRenderHelper.setAnchorData(mTextPackage.styleInfo.initAnchorOffsetX,
                mTextPackage.styleInfo.initAnchorOffsetY,
                mTextPackage.styleInfo.dragAnchorOffsetX,
                mTextPackage.styleInfo.dragAnchorOffsetY);
    }

    /**
     * Loads the package from a copy of the arguments and shares it with the activity. For VIP
     * users on a fresh package (not recovered, not quick), the saved preset replaces parts of it.
     * Texture and review-image assets are then rebuilt from the current background.
     */
    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        mTextPackage = (TextPackage) cloneArguments().getArgument("entity");
        getTheActivity().putArgument("TEXT_PACKAGE", mTextPackage);

        if (NativeUser.getInstance().isVip() && !mTextPackage.isRecover && !mTextPackage.fromQuick) {
            KeyValueStoreApi prefs = new PrefsEditor(STYLE_JSON_FILE);
            TextStyleInfo styleInfo = prefs.getSerializable("styleInfo", TextStyleInfo.class);
            TextAudioInfo audioInfo = prefs.getSerializable("audioInfo", TextAudioInfo.class);
            TextBgInfo bgInfo = prefs.getSerializable("bgInfo", TextBgInfo.class);
            TextTypefaceInfo typefaceInfo = prefs.getSerializable("typefaceInfo", TextTypefaceInfo.class);

            if (styleInfo != null) {
                mTextPackage.styleInfo = styleInfo;
            }

            if (audioInfo != null) {
                // Background music from the preset is reused only when its file path is valid and
                // it has a name, and always at volume 0.5.
                if (FileUtils.areValidPaths(new String[]{audioInfo.bgmPath}) && !TextUtils.isEmpty(audioInfo.bgmName)) {
                    mTextPackage.audioInfo.bgmPath = audioInfo.bgmPath;
                    mTextPackage.audioInfo.bgmName = audioInfo.bgmName;
                    mTextPackage.audioInfo.bgmVolume = 0.5f;
                    mTextPackage.audioInfo.bgmFromStyle = audioInfo.bgmFromStyle;
                }
            }

            if (bgInfo != null) {
                // A preset video background is not reused and becomes an opaque black color
                // background, always at full opacity.
                if (bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_VIDEO) {
                    bgInfo = new TextBgInfo(0xff000000);
                }
                mTextPackage.bgInfo = bgInfo;
                mTextPackage.bgInfo.alpha = 1;
            }

            if (typefaceInfo != null) {
                // The preset typeface is reused with its stroke reset to width 0 and black.
                typefaceInfo.strokeWidth = 0;
                typefaceInfo.strokeColor = 0xff000000;
                mTextPackage.typefaceInfo = typefaceInfo;
            }

            mVipRemake = true;
        }

        if (!TextUtils.isEmpty(mTextPackage.bgInfo.id)) {
            mTextPackage.assets.textures = new String[]{mTextPackage.bgInfo.id};
        }
        if (!mTextPackage.assets.images.isEmpty()) {
            // Image assets are cleared and then refilled only from the background's review record,
            // if one exists.
            mTextPackage.assets.images.clear();
        }
        if (!TextUtils.isEmpty(mTextPackage.bgInfo.originFileHash)) {
            KeyValueStoreApi reviewStore = new StoreEditorBase("review_log");
            ReviewFile reviewFile = reviewStore.getSerializable(mTextPackage.bgInfo.originFileHash, ReviewFile.class);
            if (reviewFile != null) {
                mTextPackage.assets.images = new HashSet<>(1);
                mTextPackage.assets.images.add(reviewFile.sampleFileUrl);
            }
        }
        ApplicationBase.setPrefFlag("home_guide" + NativeUser.getInstance().getUser().id);
    }

}
