package com.selnelio.ui.custom.gallery.callback;

/**
 * package: com.selnelio.ui.custom.gallery.callback
 * describe: 保存大图回调
 */
public interface SaveImageCall {
    /**
     * Called once the large image has been saved.
     */
    void onSucce();

    /**
     * Called when saving the large image fails.
     */
    void onFault();
}
