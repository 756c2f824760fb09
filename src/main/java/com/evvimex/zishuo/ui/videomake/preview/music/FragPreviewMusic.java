/*
 * Shows the preview's music panel, with sliders for original and background volume, the music
 * name, and buttons to change or clear the music. Displayed state is read from
 * textPackage.audioInfo. User changes go out through callBack. Choosing music is a round trip:
 * addOrChangeBgm starts ActChooseMusic with request code 1101, and onPerformResult handles that
 * code when the picker returns.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalFragmentBase;
import com.evvimex.zishuo.ui.music.ActChooseMusic;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.videomake.preview.IPreviewCallBack;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextAudioInfo;

import unnamed.FileUtils;
import unnamed.TextHelper;
import unnamed.TouchConsumer;
import unnamed.TypeNames;

@TypeNames("USER")
public class FragPreviewMusic extends LocalFragmentBase {
    /**
     * Must be set through rebind before onSetupView, because updateBgmViews reads its audioInfo at
     * once.
     */
    public TextPackage textPackage;
    public IPreviewCallBack callBack;
    public ConstraintLayout clRoot;
    public SeekBar seekBarOrigin;
    public SeekBar seekBarBgm;
    public TextView tvBgmName;
    public ImageView ivClearBgm;
    public TextView tvChangeBgm;

    @Override
    public int bindLayout() {
        return R.layout.frag_preview_music;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onSetupView(@NonNull View self, @Nullable Bundle savedInstanceState) {
        super.onSetupView(self, savedInstanceState);

        // Swallow all touches on the panel background
        clRoot.setOnTouchListener(TouchConsumer.listener);

        // Fills the views before the listeners exist; later refreshes send no volume events
        // either, since the listeners act only on fromUser changes.
        updateBgmViews();
        seekBarOrigin.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Progress as a fraction of max, e.g. 40 of 100 gives 0.4; the 1.0f forces
                    // float division, where integer division would give 0.
                    float percent = seekBar.getProgress() * 1.0f / seekBar.getMax();
                    if (callBack != null) {
                        callBack.onOriginVolumeChanged(percent);
                    }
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
        seekBarBgm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    float percent = seekBar.getProgress() * 1.0f / seekBar.getMax();
                    if (callBack != null) {
                        callBack.onBgmVolumeChanged(percent);
                    }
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
     * Request code 1101 must match the case in onPerformResult. The duration is passed under "id"
     * with a floor of 1, so a duration of 0 is sent as 1. callBack must be non-null here, as it is
     * called without a check.
     */
    public void addOrChangeBgm() {
        dispatchActivityWithArgs(ActChooseMusic.class,
            1101,
            null,
            new KeyValuePair<>("id", Math.max(1L, callBack.getAudioDuration())));
    }

    /**
     * Does nothing without a callback; otherwise it reports the deletion and refreshes the views
     * from audioInfo.
     */
    public void deleteBgm() {
        if (null != callBack) {
            callBack.onBgmDeleted();
            updateBgmViews();
        }
    }

    /**
     * Volumes are stored as fractions and scaled to the slider range with truncation, e.g. max 100
     * and bgmVolume 0.555 give progress 55.
     */
    public void updateBgmViews() {
        TextHelper.setEllipsizedTextColored(tvBgmName, 12, textPackage.audioInfo.bgmName, "还没配乐，试试添加配乐");
        seekBarOrigin.setProgress((int) (seekBarOrigin.getMax() * textPackage.audioInfo.mainVolume));
        seekBarBgm.setProgress((int) (seekBarBgm.getMax() * textPackage.audioInfo.bgmVolume));

        Resources resources = getAppContext().getResources();

        // Music counts as present only with a non-empty name and a path FileUtils accepts;
        // otherwise the slider is disabled, the name grayed and the clear button hidden.
        if (!TextUtils.isEmpty(textPackage.audioInfo.bgmName)
            && FileUtils.areValidPaths(new String[]{textPackage.audioInfo.bgmPath})) {
            seekBarBgm.setClickable(true);
            seekBarBgm.setEnabled(true);
            seekBarBgm.setSelected(true);
            seekBarBgm.setFocusable(true);

            tvBgmName.setTextColor(0xffffffff);
            ivClearBgm.setVisibility(View.VISIBLE);

            seekBarBgm.setThumb(resources.getDrawable(R.drawable.thumb_seekbar_video_speed));
            tvChangeBgm.setText("更换音乐");
        } else {
            seekBarBgm.setClickable(false);
            seekBarBgm.setEnabled(false);
            seekBarBgm.setSelected(false);
            seekBarBgm.setFocusable(false);

            tvBgmName.setTextColor(0xff666666);
            ivClearBgm.setVisibility(View.GONE);

            seekBarBgm.setThumb(resources.getDrawable(R.drawable.thumb_seekbar_x_gray));
            tvChangeBgm.setText("添加音乐");
        }
    }

    @Override
    public void onPerformResult(int requestCode, int resultCode, Intent data) {
        super.onPerformResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1101:
                // Only an OK result with data is handled. Volumes then reset to full original and
                // half music volume even if the entity extra is missing.
                if (Activity.RESULT_OK == resultCode) {
                    if (data != null) {
                        AudioInfoWrapper bgm = (AudioInfoWrapper)
                            data.getSerializableExtra("entity");

                        TextAudioInfo audioInfo = textPackage.audioInfo;
                        audioInfo.mainVolume = 1.0f;
                        audioInfo.bgmVolume = .5f;
                        if (null != bgm) {
                            callBack.onBgmChanged(bgm);
                        }
                        updateBgmViews();
                    }
                }
                break;
        }
    }

    /**
     * Reports every touch as consumed, whatever the view or event.
     */
    public static boolean consumeTouchEvent(View v, MotionEvent event) {
        return true;
    }

    /**
     * Only swaps the data source; call updateBgmViews afterwards for the views to show it.
     */
    public void rebind(@NonNull TextPackage textPackage) {
        this.textPackage = textPackage;
    }
}
