/*
 * Holds one byte range of a download, inclusive start and end offsets with the bytes written so
 * far and a status code, plus the URL and temp file path it belongs to. Equality and hash use only
 * threadId, url and tempPath, so progress and status changes leave a segment's identity unchanged.
 */
package com.torberio.fontsdk.download;

import java.io.Serializable;

import unnamed.StringHelper;

/**
 * 下载文件段实体类，一个文件段对应一个下载线程
 */
public class DownloadSegment implements Serializable {
    public final int threadId;
    public final int startPosition;
    /**
     * Inclusive, so a segment's length is end - start + 1; 0 to 332 is 333 bytes.
     */
    public final int endPosition;
    /**
     * Volatile because the segment's download thread writes these while the task reads them to sum
     * progress and derive status.
     */
    public volatile int downloadedBytes;
    public final String url;
    public volatile int status;
    public final String tempPath;

    public DownloadSegment(int threadId, int startPosition, int endPosition, int downloadLength,
                           String url, int status, String tempPath) {
        this.threadId = threadId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        this.downloadedBytes = downloadLength;
        this.url = url;
        this.status = status;
        this.tempPath = tempPath;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getEndPosition() {
        return endPosition;
    }

    public int getDownloadedBytes() {
        return downloadedBytes;
    }

    public void setDownloadedBytes(int downloadedBytes) {
        this.downloadedBytes = downloadedBytes;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTempPath() {
        return tempPath;
    }

    @Override
    public int hashCode() {
        int code = threadId * 31;
        code = StringHelper.hashScale(url, code, 31);
        return code + tempPath.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || (DownloadSegment.class != o.getClass())) {
            return false;
        }
        DownloadSegment compared = (DownloadSegment) o;
        return this.threadId == compared.threadId && this.url.equals(compared.url)
                && this.tempPath.equals(compared.tempPath);
    }
}
