/*
 * Callback receiving the dragged item view, its offset, drag mode and state.
 */
package unnamed;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.State;

public interface OnDragStateListener<T> {
    void onDrag(T itemView, float dragOffset, Mode mode, State state);
}
