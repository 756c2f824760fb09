package unnamed;

import android.view.animation.Animation;

/**
 * An Animation.AnimationListener that only needs the end: start and repeat do nothing.
 */
public abstract class AnimEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
