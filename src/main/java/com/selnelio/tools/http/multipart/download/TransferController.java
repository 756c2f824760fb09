/*
 * Hands a CacheTask to callers: bandwidth settings go to the task's bandwidth detector, while
 * state queries, pause, resume and cancel go to the task itself.
 */
package com.selnelio.tools.http.multipart.download;

/**
 * 分片下载控制器
 */
public class TransferController {
    /**
     * 操控类：提供信息获取/暂停/恢复/控制带宽等功能
     */
    private final CacheTask task;

    /**
     * The constructor is package-private, so only code in this package creates controllers.
     */
    TransferController(CacheTask transferTask) {
        this.task = transferTask;
    }

    /**
     * 设置获取网速的间隔时间（ms）
     */
    public void setRefTimeMs(int timeMs) {
        task.getBandwidthDetector().setRefTimeMs(timeMs);
    }

    /**
     * 设置最大占用的网速
     */
    public void setMaxBandwidthUsed(int kbSize) {
        task.getBandwidthDetector().setMaxBandwidthUsed(kbSize);
    }

    public CacheState getState() {
        return task.getState();
    }

    public void pause() {
        task.pause();
    }

    public void resume() {
        task.resume();
    }

    public void cancel() {
        task.cancel();
    }
}
