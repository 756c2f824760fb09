/*
 * An abstract LinearLayout base that keeps a fixed mode, orientation and BounceLayout helper. It
 * relays each drag start, drag step and drag end to an optional listener installed through
 * setLayout. getViewSize reports the measured extent along the orientation, or a 50 dp fallback
 * when the view has not been measured yet.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.widget.LinearLayout;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;

public abstract class DragContainer extends LinearLayout implements DragStateListener {

    public final Mode mode;
    public final Orientation orientation;
    public final BounceLayout dragHelper;

    public DragStateListener listener;

    public DragContainer(Context context, Mode mode, Orientation orientation, BounceLayout dragHelper) {
        super(context);
        this.mode = mode;
        this.orientation = orientation;
        this.dragHelper = dragHelper;
    }

    /**
     * Subclasses overriding these callbacks must call super so the listener still hears the event.
     * With a null listener, events stop here.
     */
    @Override
    @CallSuper
    public void onDragStart(Mode mode) {
        if (null != listener) {
            listener.onDragStart(mode);
        }
    }

    @Override
    @CallSuper
    public void onDragging(float offset, Mode mode) {
        if (null != listener) {
            listener.onDragging(offset, mode);
        }
    }

    @Override
    @CallSuper
    public void onDragEnd(Mode mode) {
        if (null != listener) {
            listener.onDragEnd(mode);
        }
    }

    @Override
    public final Mode getMode() {
        return mode;
    }

    @Override
    public int getViewSize() {
        // Vertical containers use height and horizontal ones use width. A measured height of 120
        // returns 120, while 0 (not yet measured) returns 50 dp converted by ViewUtils.dpToPx.
        if (Orientation.VERTICAL == orientation) {
            return getMeasuredHeight() > 0 ? getMeasuredHeight() : ViewUtils.dpToPx(getContext(), 50);
        } else {
            return getMeasuredWidth() > 0 ? getMeasuredWidth() : ViewUtils.dpToPx(getContext(), 50);
        }
    }

    /**
     * Replaces the listener that receives drag events; passing null stops forwarding.
     */
    public final void setLayout(DragStateListener listener) {
        this.listener = listener;
    }
}
