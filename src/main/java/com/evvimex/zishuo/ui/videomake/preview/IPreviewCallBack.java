/*
 * Contract the preview menus use to report edits to the rendering screen. Style, voice, text mode
 * and size, background, opacity and background-music changes go out through it, and audio
 * position, duration and offset range are read back. It is Serializable. onVideoBgDirectionChanged
 * returns the new orientation, which the menu treats as true for vertical.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.MVoice;
import com.evvimex.zishuo.ui.music.clip.AudioInfoWrapper;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;

import selnelio.venus.helper.Vec2f;

import java.io.Serializable;

public interface IPreviewCallBack extends Serializable {

    boolean onVideoBgDirectionChanged();

    Vec2f getVideoBgOffsetRange();

    void onStyleChanged(MStyle style);


    void onTextModeChanged(boolean withVoice);


    void onTextSizeChanged(float size);

    long getAudioCurrDuration();

    long getAudioDuration();

    void onVoiceChanged(MVoice voice);

    void onBackgroundChanged(TextBgInfo textBgInfo);


    void onBackgroundOpacityChanged(float opacity);

    void onBgmChanged(AudioInfoWrapper trackInfo);

    void onBgmVolumeChanged(float volume);

    void onOriginVolumeChanged(float volume);

    void onBgmDeleted();


    void switchBgAlphaVisible(boolean visible);

    void onMoreAnimChanged();
}
