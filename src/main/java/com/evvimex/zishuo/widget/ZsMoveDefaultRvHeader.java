/*
 * Pull-to-refresh header variant that shows only the spinning icon, hides the label and fades in
 * as the user drags. Its height is fixed at 40dp plus twice the status bar height. pull rotates
 * the idle icon with the drag fraction and sets alpha to the fraction capped at 1. refreshing
 * starts an endless 500ms rotation whose listener shows the icon on start and hides it on end.
 */
package com.evvimex.zishuo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.ui.custom.draglib.IDragToRefresh;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;
import com.selnelio.ui.custom.draglib.RefreshLayoutBase;
import com.evvimex.zishuo.R;

public class ZsMoveDefaultRvHeader extends RefreshLayoutBase {
    private ImageView ivLoading;
    private ObjectAnimator mAnim;
    private int mHeadHeight;

    public ZsMoveDefaultRvHeader(Context context, Mode mode, Orientation orientation, IDragToRefresh manager) {
        super(context, mode, orientation, manager);
        setGravity(Gravity.CENTER);

        int statusBarHeight = SystemKits.getStatusBarHeight(context);
        // Example: at density 3 with a 72px status bar, 120 + 144 gives 264px.
        mHeadHeight = ViewKits.dp2px(context, 40) + statusBarHeight * 2;
        ConstraintLayout rootView = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.zs_default_rv, null);
        addView(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivLoading = rootView.findViewById(R.id.iv_loading);
        TextView tvLoading = rootView.findViewById(R.id.tv_loading);
        if (tvLoading != null) {
            tvLoading.setVisibility(View.GONE);
        }
        mAnim = ObjectAnimator.ofFloat(ivLoading, "rotation", new float[]{ivLoading.getRotation(), ivLoading.getRotation() + 360});
        mAnim.setInterpolator(new LinearInterpolator());
        // With an infinite repeat count, onAnimationEnd fires only when the animation is cancelled
        // or ended explicitly, as pull does at a fraction of zero or less, so the icon is hidden
        // after each refresh.
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ivLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ivLoading.setVisibility(View.GONE);
            }
        });
        mAnim.setDuration(500);
        mAnim.setRepeatCount(ObjectAnimator.INFINITE);
        // Starts fully transparent; pull raises alpha as the drag grows.
        setAlpha(0F);
    }

    @Override
    public void pull(float fraction, Mode mode) {
        super.pull(fraction, mode);

        // While spinning, pull leaves the rotation alone; on an idle icon, fraction 0.25 gives -90
        // degrees.
        if (!mAnim.isRunning()) {
            ivLoading.setRotation(-fraction * 360);
        } else if (fraction <= 0F) {
            mAnim.cancel();
        }
        // Alpha equals the fraction up to 1, for example 0.4 at fraction 0.4.
        setAlpha(fraction < 1f ? fraction : 1f);
    }

    @Override
    public void refreshing(Mode mode) {
        super.refreshing(mode);
        if (!mAnim.isRunning()) {
            mAnim.start();
        }
    }

    @Override
    public void reset(Mode mode) {
        super.reset(mode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeadHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
