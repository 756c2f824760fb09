/*
 * A serializable sound entry that pairs a display name and drawable icon with a TTS speaker voice
 * and an audio file path.
 */
package com.evvimex.zishuo.model;

import android.support.annotation.DrawableRes;

import third.tts.baidu.Speaker;

public class MSound extends ModelBase<MSound> {

    public static final long serialVersionUID = 742328237837630799L;

    public String name = "";

    @DrawableRes
    public int iconId;

    public Speaker speaker;

    public String audioPath = "";

    public int soundId = -1;

    // 构造函数
    public MSound() {

    }

    /**
     * Leaves soundId at its default of -1; nothing in this class assigns it.
     */
    public MSound(String name, int iconId, Speaker speaker, String audioPath) {
        this.name = name;
        this.iconId = iconId;
        this.speaker = speaker;
        this.audioPath = audioPath;
    }
}
