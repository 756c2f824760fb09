package com.selnelio.ui.custom.gallery.callback;

/**
 * describe: PhotoView 滑动监听
 */
public interface PhotoChangeListener {
    /**
     * Receives the position of the preview page that is now shown.
     */
    void onPageChanged(int photoPosition);     //预览图翻页监听
}
