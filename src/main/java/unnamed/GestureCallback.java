/*
 * Callback contract for scroll, fling and raw touch dispatch, the last flagged by vertical and
 * horizontal direction.
 */
package unnamed;

import android.view.MotionEvent;

public interface GestureCallback {
    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    boolean onDispatch(MotionEvent event, boolean vertical, boolean horizontal);
}
