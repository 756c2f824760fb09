package com.torberio.fontsdk.download;

/**
 * Status callbacks of a DownloadTask, called on the main thread. failed gets the error code
 * (see DownloadErrors).
 */
public interface DownloadListener {
    void prepared(DownloadInfo info);

    void waited(DownloadInfo info);

    void processing(DownloadInfo info);

    void paused(DownloadInfo info);

    void canceled(DownloadInfo info);

    void successed(DownloadInfo info);

    void failed(DownloadInfo info, int errorCode);
}
