package com.selnelio.ui.base;

/**
 * Discription: 管理框架内的所有弹窗
 */

public interface DialogManager {

    <T extends DialogBase> T getDialog(Object key);

    @Deprecated
    DialogBase addDialog(DialogBase dialog, Object key);

    /**
     * Keys are whatever objects were given to addDialog.
     */
    void dismissDialog(Object key);
}
