/*
 * Contract for a refresh indicator: follow pull offsets, show refreshing, reset, report its size
 * and its drag mode.
 */
package com.selnelio.ui.custom.draglib;

public interface IRefreshLayout {

    /** 拖拽时调用 */
    void pull(float offset, Mode dragMode);

    /** 刷新中 */
    void refreshing(Mode dragMode);

    /**
     * 加载完毕, 复位
     */
    void reset(Mode dragMode);

    /** 获取当前布局的尺寸 */
    int getViewSize();

    Mode getMode();
}
