/*
 * Records a view's on-screen rectangle together with its current translation and scale, and builds
 * an animator that moves and scales one view onto the rectangle of another. computeRect maps the
 * stored bounds through the view's live translation and scale, and createTransitionTo compares two
 * such rectangles. An animator stored in a view tag by bindAnimator is cancelled and cleared
 * whenever bindAnimator, resetTransform or cancelAnimator runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.selnelio.tools.motion.Transformer;
import com.selnelio.ui.R;

public class SceneTransform {
    public final View view;
    /**
     * Copied once at construction and not updated, so later rectangles assume the view's
     * untransformed screen position is unchanged.
     */
    public final RectF bounds;
    public final Matrix matrix = new Matrix();
    public final Transformer transformer;
    public final float initialAlpha;

    public SceneTransform(View view) {
        this.view = view;
        this.bounds = new RectF(ViewUtils.getScreenBounds(view));

        view.getVisibility();

        this.initialAlpha = view.getAlpha();
        // Pivot is the bounds centre. The transformer is seeded with the view's current
        // translation and scale, and its getters give the start values of a transition.
        this.transformer = new Transformer(bounds.centerX(), bounds.centerY());

        transformer.translate(view.getTranslationX(), view.getTranslationY());
        transformer.scale(view.getScaleX(), view.getScaleY());
    }

    public void bindAnimator(ObjectAnimator animator) {
        cancelAnimator();
        view.setTag(R.id.ui_tag_scene_animator, animator);
    }

    public void resetTransform() {
        cancelAnimator();

        view.setScaleX(1f);
        view.setScaleY(1f);
        view.setTranslationX(0.0f);
        view.setTranslationY(0.0f);
    }

    public void cancelAnimator() {
        ObjectAnimator animator = (ObjectAnimator) view.getTag(R.id.ui_tag_scene_animator);

        if (animator != null) {
            animator.cancel();
            view.setTag(R.id.ui_tag_scene_animator, null);
        }
    }

    /**
     * Offsets the bounds by the translation, then scales about the untranslated centre. For
     * example, bounds (0,0,100,50), translation (10,0) and scale 2 give (10,0,110,50), which
     * scales about (50,25) to (-30,-25,170,75).
     */
    public RectF computeRect(RectF outRect) {
        // A null argument allocates a new rect; otherwise the caller's rect is overwritten and
        // returned.
        if (outRect == null) outRect = new RectF();

        outRect.set(bounds);

        outRect.offset(view.getTranslationX(), view.getTranslationY());

        matrix.reset();
        matrix.postScale(
                view.getScaleX(), view.getScaleY(),
                bounds.centerX(), bounds.centerY()
        );

        matrix.mapRect(outRect);
        return outRect;
    }

    public ObjectAnimator createTransitionTo(SceneTransform next) {
        RectF currentRect = computeRect(null);
        RectF nextRect = next.computeRect(null);

        // Target translation is the current translation plus the distance between the two
        // rectangle centres.
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat(
                "translationX",
                transformer.getTransX(),
                transformer.getTransX() + (nextRect.centerX() - currentRect.centerX())
        );

        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat(
                "translationY",
                transformer.getTransY(),
                transformer.getTransY() + (nextRect.centerY() - currentRect.centerY())
        );

        // Size ratio times the current scale; the current rect needs nonzero width and height, or
        // the result is infinite or NaN.
        float scaleX = nextRect.width() / currentRect.width()
                * transformer.getScaleX();

        float scaleY = nextRect.height() / currentRect.height()
                * transformer.getScaleY();

        float scaleV;
        // Picks one uniform scale. If the current rect is relatively wider, the height ratio wins.
        // For example, 200x100 onto 100x100 compares 2 > 1 and uses height ratio 1 rather than
        // width ratio 0.5.
        if (currentRect.width() / currentRect.height() > nextRect.width() / nextRect.height()) {
            scaleV = scaleY;
        } else {
            scaleV = scaleX;
        }

        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", transformer.getScaleX(), scaleV);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", transformer.getScaleY(), scaleV);

        // ObjectAnimator drives this through a setProgress method on the view, going from this
        // view's initial alpha to the next view's.
        PropertyValuesHolder holderProgress = PropertyValuesHolder.ofFloat("progress",
                initialAlpha, next.initialAlpha);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                view,
                holderX, holderY,
                holderScaleX, holderScaleY,
                holderProgress
        );

        // Started here but not stored in the tag; pass it to bindAnimator if later calls should be
        // able to cancel it.
        animator.start();

        return animator;
    }
}
