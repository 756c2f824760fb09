/*
 * Drives view transitions with ObjectAnimators stored in the ui_tag_scene_animator view tag, the
 * same tag LocalScene uses, so a new transition cancels the running one. The Rect form moves a
 * view and scales it uniformly so its drawn frame centres on and covers a scene rectangle; when
 * scene is null, it shrinks and fades the view away. The LocalScene form makes a destination view
 * seem to grow out of a source view. It builds the move toward the source, jumps to its end, then
 * plays it in reverse.
 */
package com.selnelio.ui.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.R;

public class SceneDriver {

    public static void go(final View view, final Rect scene, final Runnable after) {
        // Raising the view keeps it drawn above its siblings while it moves.
        view.bringToFront();
        Object object = view.getTag(R.id.ui_tag_scene_animator);
        // Cancelling fires the old animator's end listener, so its after runnable still runs.
        if (object instanceof Animator) {
            ((Animator) object).cancel();
        }
        final RectF src = new RectF(ViewKits.getViewFrame(view));

        final RectF cur = new RectF(src);
        // src becomes the frame as drawn, computed the same way as LocalScene.getFrame.
        src.offset(view.getTranslationX(), view.getTranslationY());

        final Matrix matrix = new Matrix();
        matrix.postScale(
                view.getScaleX(), view.getScaleY(), src.centerX(), src.centerY());
        matrix.mapRect(src);

        ObjectAnimator horizontal;
        if (null != scene) {
            PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("translationX",
                    view.getTranslationX(), scene.centerX() - src.centerX() + view.getTranslationX());

            PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY",
                    view.getTranslationY()
                    , scene.centerY() - src.centerY() + view.getTranslationY());

            // This uses the same cover rule as LocalScene.apply: for src 100x50 into a 200x200
            // scene, the ratios are 2 and 4, and 4 drives both axes.
            float scaleX =
                    scene.width() / src.width() * view.getScaleX();

            float scaleY =
                    scene.height() / src.height() * view.getScaleY();

            float fillRatioX = src.width() / src.height();
            // The cast avoids integer division on Rect's int sizes; without it, 300/200 would give
            // 1.
            float fillRatioY = (float) scene.width() / scene.height();

            if (fillRatioX > fillRatioY) {
                scaleX = scaleY;
            }

            PropertyValuesHolder scaleXX = PropertyValuesHolder.ofFloat("scaleX",
                    view.getScaleX(), scaleX);

            PropertyValuesHolder scaleYY = PropertyValuesHolder.ofFloat("scaleY",
                    view.getScaleY(), scaleX);

            horizontal = ObjectAnimator.ofPropertyValuesHolder(view, transX, transY, scaleXX, scaleYY);
            horizontal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cur.set(src);
                    cur.offset(view.getTranslationX(), view.getTranslationY());
                    matrix.reset();
                    matrix.postScale(
                            view.getScaleX(), view.getScaleY(), cur.centerX(), cur.centerY());
                    matrix.mapRect(cur);
                }
            });
        } else {
            // The fade always starts from alpha 1, whatever the current alpha, and the scale falls
            // to 0 about the pivot; translation is untouched.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha",
                    1F, 0F);

            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
                    view.getScaleX(), 0);

            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
                    view.getScaleY(), 0);

            horizontal = ObjectAnimator.ofPropertyValuesHolder(view, alpha, scaleX, scaleY);
        }

        // End also fires after a cancel, so after runs when a later go interrupts this one.
        horizontal.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (after != null) {
                    after.run();
                }
            }
        });

        view.setTag(R.id.ui_tag_scene_animator, horizontal);
        horizontal.start();
    }

    public static void go(final LocalScene srcScene, final LocalScene dstScene,
                          final ValueCallback<ObjectAnimator> before,
                          final ValueCallback<ObjectAnimator> update,
                          final ValueCallback<ObjectAnimator> after) {
        srcScene.cancel();
        dstScene.cancel();
        // INVISIBLE keeps the view in layout but undrawn, so it never shows at its own spot before
        // being snapped over the source.
        dstScene.mTarget.setVisibility(View.INVISIBLE);
        dstScene.mTarget.post(new Runnable() {
            @Override
            public void run() {
                dstScene.mTarget.setVisibility(View.VISIBLE);
                // A fresh scene reads the destination's state at this later point, not dstScene's
                // earlier snapshot.
                final LocalScene dstPosition = new LocalScene(dstScene.mTarget);
                final ObjectAnimator horizontal = dstPosition.apply(srcScene);
                // end jumps to the final values, placing the view over the source; the listeners
                // are added after this, so the jump fires neither update nor after.
                horizontal.end();
                horizontal.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (null != update) {
                            update.onComplete(horizontal);
                        }
                    }
                });
                horizontal.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The reverse finishes at the snapshot's start values; reset then forces
                        // translation 0 and scale 1.
                        dstPosition.reset();
                        if (null != after) {
                            after.onComplete(horizontal);
                        }
                    }
                });
                // The animator is bound to the source view's tag, so cancelling srcScene stops
                // this reverse.
                srcScene.bindAnimator(horizontal);
                if (null != before) {
                    // before runs ahead of playback, so it can change the duration or add
                    // listeners.
                    before.onComplete(horizontal);
                }
                horizontal.reverse();
            }
        });
    }
}
