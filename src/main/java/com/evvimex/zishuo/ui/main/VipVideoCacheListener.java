/*
 * Receives download-state updates for the VIP background video started by ActMain, logging
 * progress and, on completion, deleting the previously saved video file and storing the new file's
 * name and size in preferences.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.http.multipart.download.CacheState;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.usercenter.ActVipCenter;

import unnamed.CacheStateListener;
import unnamed.FileUtils;

public class VipVideoCacheListener implements CacheStateListener {
    public final ActMain activity;
    public final String saveDir;
    public final String videoName;

    public VipVideoCacheListener(ActMain activity, String videoName, String saveDir) {
        this.activity = activity;
        this.videoName = videoName;
        this.saveDir = saveDir;
    }

    @Override
    public void onCacheLoading(@NonNull CacheState state) {
        activity.logger.debug("vip_background_video_url_开始下载");
    }

    @Override
    public void onCacheReady(@NonNull CacheState state) {
        activity.logger.debug("vip_background_video_url_下载中：" + state.getProgress());
    }

    @Override
    public void onCacheError(@NonNull CacheState state) {
        activity.logger.debug("vip_background_video_url_下载结束，是否完成：" + state.isComplete());
        // Only a complete download has effects. With a stored old name "a.mp4" and a finished
        // "b.mp4", the old file is deleted if its path is valid and both preference values then
        // describe "b.mp4"; a matching name deletes nothing.
        if (state.isComplete()) {
            if (!TextUtils.isEmpty(videoName)
                    && !videoName.equals(state.getName())
                    && FileUtils.areValidPaths(saveDir + "/" + videoName)) {
                // When the VIP center is the root activity, deletion waits until that activity's
                // onDestroy instead of happening now.
                if (ApplicationBase.getRootActivity() instanceof ActVipCenter) {
                    VipVideoClearCacheCallback cacheCallback = new VipVideoClearCacheCallback(this);
                    ApplicationBase.getRootActivity().addCallback(cacheCallback);
                } else {
                    FileUtils.deletePaths(saveDir + "/" + videoName);
                }
            }
            ApplicationBase.instance.preferences.edit().putString("vip_video_server", state.getName()).apply();
            ApplicationBase.instance.preferences.edit().putLong("vip_video_server_size", state.getSize()).apply();
        }
    }

}
