/*
 * Shows a one-step guide over its parent component: the guide image is registered as the only
 * target, and each step hides the previous view, shows the new one and bounces it sideways.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.GuideLayer;
import com.evvimex.zishuo.R;

public class GuideEdit extends GuideLayer {
    private int mPopOffsetX;
    private ObjectAnimator mAnimator;

    @Override
    protected void onSetupView(View view, Bundle savedInstanceState) {
        // Ten dp in pixels, the distance the guide slides left.
        mPopOffsetX = ViewKits.dp2px(getAppContext(), 10.0F);
        super.onSetupView(view, savedInstanceState);
    }

    @Override
    protected KeyValuePair<View, Runnable>[] register() {
        // The action is an empty runnable, so the view only displays.
        return new KeyValuePair[]{
                new KeyValuePair<>(getParentComponent().findViewById(R.id.iv_guide), (Runnable) () -> {})
        };
    }

    @Override
    protected boolean handleStep(View preView, View view) {
        // Stops the earlier bounce so two animators never drive the views at once.
        if (mAnimator != null) {
            mAnimator.cancel();
        }

        if (preView != null) {
            preView.setVisibility(View.GONE);
        }

        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Slide the guide back and forth horizontally until the next step
            mAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -mPopOffsetX);
            mAnimator.setDuration(500);
            mAnimator.setRepeatMode(ValueAnimator.REVERSE);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.start();
        }
        return true;
    }
}
