/*
 * Declares keyed lookup, registration and dismissal of dialogs; registration is marked deprecated.
 */
package com.selnelio.ui.base;

import unnamed.BaseDialog;

/**
 * Discription: 管理框架内的所有弹窗
 */

public interface DialogManager {

    <T extends BaseDialog> T getDialog(Object key);

    @Deprecated
    BaseDialog addDialog(BaseDialog dialog, Object key);

    void dismissDialog(Object key);
}
