package selnelio.venus.voice;

import android.content.res.AssetManager;

/**
 * Android平台人声处理套件
 */
public final class Voice {

    /**
     * dspWithAsset takes an AssetManager and an output name, while dspWithString takes a preset
     * string and a full output path.
     */
    public static native float dspWithString(String inputFile, String outputPath, String presetStr);
    public static native float dspWithAsset(String inputFile, String outputName, AssetManager mgr, String preset);

    /**
     * 从输入文件中截取片段，写到输出文件中
     *
     * @param inputFile      素材输入文件
     * @param startTime      开始时间
     * @param duration       时长
     * @param remainDuration 剩余时长
     * @param outputFile     输出文件
     */
    public static native void crop(String inputFile,
                                   long startTime, long duration,
                                   long remainDuration, String outputFile);

    /**
     * 混音
     *
     * @param bgm         背景音乐文件
     * @param bgmVolume   背景声音音量
     * @param voice       人声文件
     * @param voiceVolume 人声音量
     * @param mixFile     输出文件
     */
    public static native void mix(String bgm, float bgmVolume, String voice, float voiceVolume, String mixFile);
}
