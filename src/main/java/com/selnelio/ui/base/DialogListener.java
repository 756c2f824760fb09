/*
 * Empty callbacks for cancel, dismiss, show and hide; subclasses override only the events they
 * need.
 */
package com.selnelio.ui.base;

/**
 * Discription: 一般对话框响应回调
 */

public abstract class DialogListener {

    public void onCancel(DialogBase dialog) {

    }

    public void onDismiss(DialogBase dialog) {

    }

    public void onShow(DialogBase dialog) {

    }

    public void onHide(DialogBase dialog) {

    }
}
