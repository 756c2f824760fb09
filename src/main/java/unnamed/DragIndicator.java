package unnamed;

import com.selnelio.ui.custom.draglib.Mode;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands DragToRefreshBase's drag events to the attached edge views whose mode is the drag's.
 */
public final class DragIndicator {
    public final List<DragStateListener> edges = new ArrayList<>();

    public void attach(DragStateListener edge) {
        edges.add(edge);
    }

    public void onDragProgress(float fraction, Mode mode) {
        for (DragStateListener edge : edges) {
            if (mode == edge.getMode()) {
                edge.onDragging(fraction, mode);
            }
        }
    }

    public void onRefreshing(Mode mode) {
        for (DragStateListener edge : edges) {
            if (mode == edge.getMode()) {
                edge.onDragStart(mode);
            }
        }
    }

    public void onReset(Mode mode) {
        for (DragStateListener edge : edges) {
            if (mode == edge.getMode()) {
                edge.onDragEnd(mode);
            }
        }
    }

    /**
     * Sums the sizes of all edges, whatever their mode.
     */
    public int getViewSize() {
        int sum = 0;
        for (DragStateListener edge : edges) {
            sum += edge.getViewSize();
        }
        return sum;
    }
}
