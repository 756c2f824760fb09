package unnamed;

import android.view.View;

/**
 * A touch listener that takes every touch, so nothing reaches the views below.
 */
public final class TouchConsumer {
    public static final View.OnTouchListener listener = (v, event) -> true;

    private TouchConsumer() {
    }
}
