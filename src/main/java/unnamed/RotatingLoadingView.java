/*
 * A drag header that fades in with drag progress and spins an image. While the animator is idle,
 * the image's rotation follows the drag. onDragStart starts an endless 500 ms linear spin, which
 * is cancelled once progress falls to zero or below. onMeasure forces the height to a fixed size.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;

/**
 * A view that rotating while loading.
 */
public class RotatingLoadingView extends DragContainer {
    public ImageView spinner;
    public ObjectAnimator rotateAnimator;
    public int contentSize;

    public RotatingLoadingView(Context context, Mode mode, Orientation orientation, BounceLayout callback) {
        super(context, mode, orientation, callback);
        setGravity(Gravity.CENTER);

        // Fixed height is twice the status-bar height plus 40 dp; for example, a 24 px bar and 40
        // dp at 3x density give 48 + 120 = 168 px.
        contentSize = 2 * SystemKits.getStatusBarHeight(context) + ViewUtils.dpToPx(context, 40f);

        ConstraintLayout container = (ConstraintLayout) LayoutInflater.from(context)
                .inflate(R.layout.recycler_header_rotating, null);
        addView(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        spinner = container.findViewById(R.id.pb_spinner);
        TextView notice = (TextView) container.findViewById(R.id.tv_notice);
        if (notice != null) {
            // The notice text is hidden when the layout has one; only the spinner is used.
            notice.setVisibility(GONE);
        }

        // Rotates from the image's current angle to one full turn past it.
        rotateAnimator = ObjectAnimator.ofFloat(spinner, "rotation", spinner.getRotation(), 360 + spinner.getRotation());
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                spinner.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Cancelling also reaches onAnimationEnd, so the spinner hides when the drag
                // returns to zero.
                spinner.setVisibility(GONE);
            }
        });
        rotateAnimator.setDuration(500);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        // Fully transparent until onDragging raises the alpha.
        setAlpha(0f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height constraint and always measures at contentSize.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDragStart(Mode mode) {
        super.onDragStart(mode);
        if (!rotateAnimator.isRunning()) {
            rotateAnimator.start();
        }
    }

    @Override
    public void onDragging(float progressOffset, Mode mode) {
        super.onDragging(progressOffset, mode);
        if (!rotateAnimator.isRunning()) {
            // Example: progress 0.5 gives a rotation of -180 degrees.
            spinner.setRotation(-360 * progressOffset);
        } else {
            if (progressOffset <= 0) {
                rotateAnimator.cancel();
            }
        }
        // Alpha follows progress, capped at 1 once the drag passes full progress.
        setAlpha(progressOffset < 1 ? progressOffset : 1);
    }

    @Override
    public void onDragEnd(Mode mode) {
        super.onDragEnd(mode);
    }

    @Override
    public boolean isFocused() {
        // Always reports itself as focused.
        return true;
    }
}
