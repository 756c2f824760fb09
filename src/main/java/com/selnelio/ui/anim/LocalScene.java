/*
 * Snapshots a view's frame, visibility, alpha, translation and scale so that one view can be
 * animated onto another's on-screen frame. getFrame rebuilds the frame as currently drawn. apply
 * compares two such frames and starts an ObjectAnimator that recentres this view over the other
 * and scales it uniformly. The running animator lives in the view tag ui_tag_scene_animator, so
 * every LocalScene for the same view, and SceneDriver, cancels the same one.
 */
package com.selnelio.ui.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.motion.Transformer;
import com.selnelio.ui.R;

public class LocalScene {

    /**
     * A scratch matrix, reset and reused by every getFrame call.
     */
    final Matrix mMatrix = new Matrix();
    final Transformer mTransformer;
    final View mTarget;
    final RectF mFrame;
    final int mVisibility;
    final float mAlpha;

    public LocalScene(final View target) {
        mTarget = target;
        mFrame = new RectF(ViewKits.getViewFrame(target));
        mVisibility = target.getVisibility();
        mAlpha = target.getAlpha();
        // The transformer keeps the translation and scale present at construction; apply uses
        // these as its start values, not the view's live ones.
        mTransformer = new Transformer(mFrame.centerX(), mFrame.centerY());
        mTransformer.translate(target.getTranslationX(), target.getTranslationY());
        mTransformer.scale(target.getScaleX(), target.getScaleY());
    }

    ObjectAnimator getAnimator() {
        return (ObjectAnimator) mTarget.getTag(R.id.ui_tag_scene_animator);
    }

    /**
     * Cancels and drops the previously tagged animator first, so at most one animator is tracked
     * per view.
     */
    void bindAnimator(ObjectAnimator value) {
        cancel();
        mTarget.setTag(R.id.ui_tag_scene_animator, value);
    }

    void cancel() {
        ObjectAnimator lastAnim = (ObjectAnimator) mTarget.getTag(R.id.ui_tag_scene_animator);
        if (null != lastAnim) {
            lastAnim.cancel();
            mTarget.setTag(R.id.ui_tag_scene_animator, null);
        }
    }

    /**
     * Returns translation and scale to identity; alpha and visibility are left as they are.
     */
    public void reset() {
        cancel();
        mTarget.setScaleX(1F);
        mTarget.setScaleY(1F);
        mTarget.setTranslationX(0F);
        mTarget.setTranslationY(0f);
    }

    /**
     * Frame as drawn now: offset by translation, then scaled about the offset frame's center.
     * For example, frame 0..100 with translation 10 and scale 2 gives 10..110, then -40..160.
     * Reuses product when one is given.
     */
    RectF getFrame(RectF product) {
        if (null == product) {
            product = new RectF();
        }
        product.set(mFrame);
        product.offset(mTarget.getTranslationX(), mTarget.getTranslationY());
        mMatrix.reset();
        mMatrix.postScale(
                mTarget.getScaleX(), mTarget.getScaleY(), product.centerX(), product.centerY());
        mMatrix.mapRect(product);
        return product;
    }

    /**
     * The uniform scale takes the larger of the width and height ratios, so the view covers the
     * target. Example: source 100x50, target 200x200, unit transformer scale: ratios 2 and 4;
     * 100/50=2 exceeds 1, so 4 is used, giving 400x200. Zero-sized frames give infinite or NaN
     * scales.
     */
    ObjectAnimator apply(LocalScene position) {
        RectF source = getFrame(null);
        RectF target = position.getFrame(null);

        PropertyValuesHolder transX = PropertyValuesHolder.ofFloat("translationX",
                mTransformer.getTransX(), target.centerX() - source.centerX() + mTransformer.getTransX());

        PropertyValuesHolder transY = PropertyValuesHolder.ofFloat("translationY",
                mTransformer.getTransY(), target.centerY() - source.centerY() + mTransformer.getTransY());

        float scale =
                target.width() / source.width() * mTransformer.getScaleX();

        float ratioY =
                target.height() / source.height() * mTransformer.getScaleY();

        float fillRatioX = source.width() / source.height();
        float fillRatioY = target.width() / target.height();

        if (fillRatioX > fillRatioY) {
            scale = ratioY;
        }

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX",
                mTransformer.getScaleX(), scale);

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY",
                mTransformer.getScaleY(), scale);

        // The alphas drive a float property named progress, which reaches the view only if the
        // view has a matching setter.
        PropertyValuesHolder progress = PropertyValuesHolder.ofFloat("progress", mAlpha, position.mAlpha);

        ObjectAnimator animator = ObjectAnimator.
                ofPropertyValuesHolder(mTarget, transX, transY, scaleX, scaleY, progress);

        // The animator is already started when returned and is not bound here; the caller decides
        // whether to bind, end or reverse it.
        animator.start();
        return animator;
    }
}
