/*
 * A task interface whose single operation cancels the task.
 */
package com.selnelio.tools.data;

/**
 * 可取消的任务
 */
public interface Cancelable {
    void cancel();
}
