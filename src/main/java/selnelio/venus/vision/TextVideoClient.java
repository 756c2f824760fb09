/*
 * Callbacks a text video host implements; TextVideo calls onServerPrepared once each layout pass
 * has registered its lines.
 */
package selnelio.venus.vision;

public interface TextVideoClient {
    /*
     * 视频预览时触发播放已完成
     */
    boolean onPreviewCompleted();

    /*
     * 刷新帧
     */
    void onFrameRefreshed();

    /*
     * 暂停预览
     */
    void onPreviewPaused();

    /**
     * seek完成后触发回调
     */
    void onSeekCompleted(long timestamp);

    /*
     * 字幕排版准备完毕后触发回调
     */
    void onServerPrepared();
}
