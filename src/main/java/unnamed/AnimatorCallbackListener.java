/*
 * Forwards each update frame of an animation to a value callback, passing the ObjectAnimator
 * captured at construction rather than the animator given to the update method.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.selnelio.tools.data.ValueCallback;

public final class AnimatorCallbackListener implements ValueAnimator.AnimatorUpdateListener {
    private final ObjectAnimator animator;
    private final ValueCallback callback;

    public AnimatorCallbackListener(ValueCallback callback, ObjectAnimator animator) {
        this.callback = callback;
        this.animator = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        // A null callback is allowed; updates are then ignored.
        if (null != callback) {
            callback.onComplete(this.animator);
        }
    }
}
