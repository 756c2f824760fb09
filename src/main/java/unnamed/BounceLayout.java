/*
 * Abstract frame layout for pull-and-bounce behaviour over a wrapped child view of type T.
 * Subclasses create the child and report whether pulling is allowed. This class holds the tuning
 * values (reset duration, bounce factor, minimum trigger distance) and the current mode, and
 * setMode switches the child between native over-scroll and none.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.FloatRange;
import android.support.annotation.Px;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.ui.custom.container.SuperFrameLayout;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;

public abstract class BounceLayout<T extends View> extends SuperFrameLayout {

    public final Logger2 logger = new Logger2(getClass().getSimpleName());

    public int resetDuration = 500;
    public float bounceFactor = 1.7f;
    public float minTriggerDistance;
    public T originView;
    public Mode mode = Mode.Start;

    public BounceLayout(Context context) {
        super(context);
    }

    public BounceLayout(Context context, AttributeSet attributeSet, Mode mode) {
        super(context, attributeSet);
        this.mode = mode;
        // Only this constructor sets the 50 dp trigger distance; the single-argument constructor
        // leaves minTriggerDistance at 0 and mode at Start.
        setMinTriggerDis(ViewUtils.dpToPx(context, 50));
    }

    public abstract T createOriginView(Context context, AttributeSet attributeSet);

    public abstract boolean canPull();

    public Orientation getDefaultOrientation() {
        return Orientation.VERTICAL;
    }

    public Mode getMode() {
        return mode;
    }

    public T getOriginView() {
        return originView;
    }

    public final void setBounceFactor(@FloatRange(from = 0.1) float factor) {
        this.bounceFactor = factor;
        if (factor < 0.1f)
            throw new IllegalArgumentException("Bounce factor less than 0.1");
    }

    public final void setMinTriggerDis(@Px int px) {
        this.minTriggerDistance = px;
        if (px < 1)
            throw new IllegalArgumentException("Min Trigger distance less than 1");
    }

    public void setMode(Mode mode) {
        this.mode = mode;

        // 禁用回弹时使用原生越界效果，否则关闭原生越界效果
        if (null != originView) {
            // With originView still null, only the field changes and the child's over-scroll mode
            // is left as is until setMode is called again.
            originView.setOverScrollMode(Mode.Disable == mode ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
        }
    }

    public final void setResetDuration(int duration) {
        this.resetDuration = duration;
        if (duration < 1)
            throw new IllegalArgumentException("Reset duration factor less than 1");
    }
}
