/*
 * Static helpers that animate plain view properties. The ValueAnimator helpers run between two
 * floats, write each frame into a view's alpha or translation, and fire an optional callback from
 * the end listener; startAnim plays an XML view animation instead. The smooth hide and show pairs
 * first filter views by their current visibility, then fade the remaining views together over 200
 * ms. They set views to GONE when a fade-out reaches zero, and to VISIBLE on every fade-in frame.
 * resetAnimDurationScale writes ValueAnimator's static duration scale by reflection.
 */
package com.selnelio.ui.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selnelio.tools.vm.ReflectType;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class AnimationHelper {

    /**
     * 渐变透明度
     */
    public static void fadeOut(final View target, float from, float to, int duration, final Runnable finish) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                target.setAlpha((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            // The framework also calls onAnimationEnd after a cancel, so finish runs whether the
            // fade completes or is cancelled.
            @Override
            public void onAnimationEnd(Animator animator) {
                if (finish != null) {
                    finish.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }

    /**
     * Each frame moves every view in views by the same translationY and reports that value to
     * finish with isAnimEnd false; with no views, only the callback sees the values.
     */
    public static void translationY(float from, final float to, int duration
            , final AnimCallback<Float> finish, final View... views) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                for (View target : views) {
                    target.setTranslationY(value);
                }
                if (null != finish) {
                    finish.onAnimUpdate(value, false);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (finish != null) {
                    // The end value to is reported rather than the last frame's value, and end
                    // also fires after a cancel, so a cancelled run still reports to here.
                    finish.onAnimUpdate(to, true);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();

    }

    /**
     * Same pattern as fadeOut, writing translationX; finish runs on end, which includes a cancel.
     */
    public static void translationX(final View target, float from, float to, int duration, final Runnable finish) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                target.setTranslationX((float) valueAnimator.getAnimatedValue());
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (finish != null) {
                    finish.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
    }

    /**
     * Replaces any running view animation on target and forces the view VISIBLE so the animation
     * is drawn. animId must name an animation resource, since loadAnimation throws for an unknown
     * id.
     */
    public static void startAnim(final View target, int animId, final Runnable finish) {
        if (null != target.getAnimation()) {
            target.getAnimation().cancel();
            target.clearAnimation();
        }
        Animation animation = AnimationUtils.loadAnimation(target.getContext(), animId);
        target.setAnimation(animation);
        target.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing here detaches the finished animation before finish runs, so a later
                // startAnim finds no leftover animation on the view.
                target.clearAnimation();
                if (finish != null) {
                    finish.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.start();
    }

    /**
     * Fades out the visible views among ids found under contentView; every id must resolve, since
     * a missing view throws on getVisibility. Returns whether the last id's view was visible, or
     * true when ids is empty.
     */
    public static boolean hideViewSmooth(View contentView, int... ids) {
        final List<View> targetList = new ArrayList<>(ids.length);
        boolean previous = true;
        for (int id : ids) {
            View view = contentView.findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                targetList.add(view);
            }
            // This is overwritten on each pass, so only the last view counts: with A visible and B
            // gone, A still fades but the method returns false.
            previous = view.getVisibility() == View.VISIBLE;
        }
        return animHideView(targetList, previous);
    }

    public static boolean hideViewSmooth(View... ids) {
        final List<View> targetList = new ArrayList<>(ids.length);
        boolean previous = true;
        for (View view : ids) {
            if (view.getVisibility() == View.VISIBLE) {
                targetList.add(view);
            }
            previous = view.getVisibility() == View.VISIBLE;
        }
        return animHideView(targetList, previous);
    }

    /**
     * With nothing visible, no animator starts and previous comes straight back.
     */
    private static boolean animHideView(final List<View> targetList, boolean previous) {
        if (targetList.isEmpty()) {
            return previous;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(1F, 0F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                for (View view : targetList) {
                    view.setAlpha(alpha);
                    // Only a frame that lands exactly on 0 hides a view: it goes GONE and gets
                    // alpha 1 back, so a later show starts opaque. A fade cancelled earlier leaves
                    // the views VISIBLE and partly transparent.
                    if (0F == alpha) {
                        view.setVisibility(View.GONE);
                        view.setAlpha(1F);
                    }
                }
            }
        });
        animator.setDuration(200).start();
        return previous;
    }

    /**
     * Fades in every view under contentView whose visibility is INVISIBLE or GONE; visible views
     * are left untouched, and every id must resolve.
     */
    public static void showViewSmooth(View contentView, int... ids) {
        final List<View> targetList = new ArrayList<>(ids.length);
        for (int id : ids) {
            View view = contentView.findViewById(id);
            if (view.getVisibility() != View.VISIBLE) {
                targetList.add(view);
            }
        }
        animShowView(targetList);
    }

    public static void showViewSmooth(View... views) {
        final List<View> targetList = new ArrayList<>(views.length);
        for (View view : views) {
            if (view.getVisibility() != View.VISIBLE) {
                targetList.add(view);
            }
        }
        animShowView(targetList);
    }

    /**
     * Alpha is set before VISIBLE, so the first frame shows each view at alpha 0 rather than at
     * its old alpha.
     */
    private static void animShowView(List<View> targetList) {
        if (targetList.isEmpty()) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                for (View view : targetList) {
                    view.setAlpha(alpha);
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        animator.setDuration(200).start();
    }


    /**
     * Sets ValueAnimator's static sDurationScale to 1 through ReflectType, so animator durations
     * stop being scaled by that global factor; any failure, such as the field being absent, is
     * only printed.
     */
    public static void resetAnimDurationScale() {
        ReflectType type = new ReflectType(ValueAnimator.class.getName());
        try {
            type.setStatic("sDurationScale", 1F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
