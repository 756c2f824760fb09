/*
 * Callback that receives a view of type V and its new drag Mode.
 */
package unnamed;

import android.view.View;

import com.selnelio.ui.custom.draglib.Mode;

public interface DragModeListener<V extends View> {
  void onModeChanged(V view, Mode mode);
}
