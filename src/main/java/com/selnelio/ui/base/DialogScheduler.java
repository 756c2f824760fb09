/*
 * Keeps the view component it is built with, for scheduling when dialogs are shown.
 */
package com.selnelio.ui.base;

/**
 * Discription: 弹窗调度器
 */

final class DialogScheduler {

    private final ViewComponent mComponent;

    public DialogScheduler(ViewComponent component) {
        this.mComponent = component;
    }

    void show(DialogBase dialog) {
    }
}
