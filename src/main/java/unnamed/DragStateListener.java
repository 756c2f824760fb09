package unnamed;

import com.selnelio.ui.custom.draglib.Mode;

/**
 * A drag edge view of DragToRefreshBase: told of the drag progress, the refresh start and the
 * reset, for the mode (edge) it serves.
 */
public interface DragStateListener {
    /** 刷新中 */
    void onDragStart(Mode mode);

    /** 拖拽时调用, offset为拖动距离与触发距离之比 */
    void onDragging(float offset, Mode mode);

    /** 加载完毕, 复位 */
    void onDragEnd(Mode mode);

    /** 布局的尺寸 */
    int getViewSize();

    Mode getMode();
}
