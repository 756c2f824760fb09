package com.torberio.fontsdk.download;

/**
 * State of one download. Status: 0 prepared, 1 waiting, 2 downloading, 3 paused, 4 cancelled,
 * 5 finished, 6 failed, 8 file error. The data goes to getTempPath() until it is complete and
 * is then moved to the save path.
 */
public class DownloadInfo {
    private volatile int fileSize;
    private volatile int complete;
    private volatile int lastComplete;
    private final String urlStr;
    private final String savePath;
    private volatile int status;
    private Object downloadObj;

    public DownloadInfo(int fileSize, int complete, String urlStr, String savePath, int status) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlStr = urlStr;
        this.savePath = savePath;
        this.status = status;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getLastComplete() {
        return lastComplete;
    }

    public void setLastComplete(int lastComplete) {
        this.lastComplete = lastComplete;
    }

    public String getUrlStr() {
        return urlStr;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getTempPath() {
        return savePath + ".tmp";
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Whole percent of the file received, 0 while the size is unknown.
     */
    public int getPercent() {
        return fileSize > 0 ? (int) (complete * 100L / fileSize) : 0;
    }

    public Object getDownloadObj() {
        return downloadObj;
    }

    public void setDownloadObj(Object downloadObj) {
        this.downloadObj = downloadObj;
    }
}
