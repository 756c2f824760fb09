/*
 * Deletes the previous background video file named by its listener when the component it was added
 * to is destroyed.
 */
package com.evvimex.zishuo.ui.main;

import com.selnelio.ui.base.ComponentCallback;
import unnamed.FileUtils;

public class VipVideoClearCacheCallback extends ComponentCallback {
    public final VipVideoCacheListener listener;

    public VipVideoClearCacheCallback(VipVideoCacheListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        FileUtils.deletePaths(listener.saveDir + "/" + listener.videoName);
    }
}
