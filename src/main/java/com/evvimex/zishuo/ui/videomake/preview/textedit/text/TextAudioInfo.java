/*
 * Holds the audio paths, volumes and BGM settings of a text video, and picks which audio file to
 * use for DSP processing and for encoding. Both pickers use a candidate only when it is non-empty
 * and passes FileUtils.areValidPaths. If no candidate qualifies, they return m4aPath without
 * checking it. The class is Serializable, so every field here is part of the saved form.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit.text;

import android.support.annotation.FloatRange;
import android.text.TextUtils;

import java.io.Serializable;

import unnamed.FileUtils;

public class TextAudioInfo implements Serializable {

    public static final long serialVersionUID = 6895654709915960439L;

    /**
     * M4A音源地址
     */
    public String m4aPath = "";

    /**
     * Wav音源地址
     */
    public String wavPath = "";

    /**
     * 服务器下发的BGM
     */
    public String bgmPath = "";

    /**
     * DSP处理后的音源音频
     * 不一定存在并且可用
     */
    public String dspPath = "";

    public float audioDuraZoom = 1f;

    /**
     * 主音源编辑音量调节
     */
    @FloatRange(from = 0, to = 1)
    public float mainVolume = 1.0f;

    /**
     * BGM编辑音量调节
     */
    @FloatRange(from = 0, to = 1)
    public float bgmVolume = 0.0f;

    public String bgmName = "";

    /**
     * BGM来自模版
     */
    public boolean bgmFromStyle = false;

    /**
     * 获取在进行DSP处理时应该使用的音源文件
     *
     * @return path
     */
    public String getDspAudioSource() {
        // wavPath is chosen only when both checks pass; otherwise m4aPath is returned as it is,
        // even if it is empty.
        if (!TextUtils.isEmpty(wavPath)
                && FileUtils.areValidPaths(new String[]{wavPath})) {
            return wavPath;
        } else {
            return m4aPath;
        }
    }

    /**
     * 获取在进行AudioEncode时应该使用的音源文件
     * 优先级按照DSP产生，Wav音源，M4A音源的优先级
     *
     * @return String
     */
    public String getEncodeAudioSource() {
        // The checks run in priority order, so a usable dspPath wins over wavPath even when both
        // exist, and m4aPath is the unchecked last resort.
        if (!TextUtils.isEmpty(dspPath)
                && FileUtils.areValidPaths(new String[]{dspPath})) {
            return dspPath;
        } else if (!TextUtils.isEmpty(wavPath)
                && FileUtils.areValidPaths(new String[]{wavPath})) {
            return wavPath;
        } else {
            return m4aPath;
        }
    }
}
