package com.evvimex.zishuo.ui.video.clip.seekbar_new;

/**
 * ClipBar回调
 */
public interface IClipBarCallBack {

    /**
     * 拉动左侧框后回调，回传左置边框↓百分比剩余比 选择百分比比
     *
     * @param leftFrameProgress 左置边框↓百分比剩余比
     * @param clipProgress      选择百分比比
     */
    void onDragLeftBar(float leftFrameProgress, float clipProgress);

    /**
     * 拉动右侧框后回调，回传右置边框↑百分比剩余比 选择百分比比
     *
     * @param rightFrameProgress 右置边框↑百分比剩余比
     * @param clipProgress 选择百分比比
     */
    void onDragRightBar(float rightFrameProgress, float clipProgress);

    /**
     * 拉动进度条后回调 百分比
     */
    void onDragProgressBar(float clipProgress);
}
