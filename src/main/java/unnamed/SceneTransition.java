/*
 * Builds and starts a 300 ms animator that moves a view between two bounds snapshots. The view
 * starts translated and scaled so that it covers the "from" rectangle, then eases back to its own
 * place with no offset and scale 1. Optional callbacks get the animator on each frame, when it
 * ends, and once after it is built but before it starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.RectF;
import android.view.View;

import com.selnelio.tools.data.ValueCallback;

/**
 * Moves a view that has just changed place: it starts drawn over the "from" snapshot's bounds and
 * animates back to where it now lies ("to"), with a "progress" value running 0..1.
 */
public class SceneTransition {

    public static ObjectAnimator animate(SceneTransform to, SceneTransform from,
                                         ValueCallback<ObjectAnimator> onUpdate,
                                         ValueCallback<ObjectAnimator> onEnd,
                                         ValueCallback<ObjectAnimator> onCreated) {
        RectF start = from.bounds;
        RectF end = to.bounds;
        // The start scale is the ratio of the two sizes. For example, a 50 px wide snapshot over a
        // 100 px wide target gives 0.5. A target of zero width or height falls back to 1, so there
        // is no division by zero.
        float scaleX = end.width() > 0 ? start.width() / end.width() : 1f;
        float scaleY = end.height() > 0 ? start.height() / end.height() : 1f;

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(to.view,
                PropertyValuesHolder.ofFloat("translationX", start.centerX() - end.centerX(), 0f),
                PropertyValuesHolder.ofFloat("translationY", start.centerY() - end.centerY(), 0f),
                PropertyValuesHolder.ofFloat("scaleX", scaleX, 1f),
                PropertyValuesHolder.ofFloat("scaleY", scaleY, 1f),
                PropertyValuesHolder.ofFloat("progress", 0f, 1f));
        animator.setDuration(300L);
        if (null != onUpdate) animator.addUpdateListener(anim -> onUpdate.onComplete(animator));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != onEnd) onEnd.onComplete(animator);
            }
        });
        to.bindAnimator(animator);
        if (null != onCreated) onCreated.onComplete(animator);
        to.view.setVisibility(View.VISIBLE);
        animator.start();
        return animator;
    }
}
