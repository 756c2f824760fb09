package com.selnelio.tools.http.multipart.download.slice;

/**
 * 下载任务分片管理器
 */
public final class SliceScheduler {
}
