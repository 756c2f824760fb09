/*
 * Guide layer that registers one target view with an empty action. At each step it hides the
 * previous guide layout and sets the new one sliding left and back forever.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.GuideLayer;
import com.evvimex.zishuo.R;

public class GuideUpload extends GuideLayer {

    private ObjectAnimator animator;
    private int popOffX;

    @Override
    protected void onSetupView(View layout, Bundle state) {
        popOffX = ViewKits.dp2px(getAppContext(), 10);
        super.onSetupView(layout, state);
    }

    @Override
    protected KeyValuePair<View, Runnable>[] register() {
        return new KeyValuePair[]{
                new KeyValuePair<>(getParentComponent().findViewById(R.id.iv_pick_guide), (Runnable) () -> {
                })
        };
    }

    @Override
    protected boolean handleStep(View lastLayout, View layout) {
        // Cancelling first keeps only one endless animator alive, on the layout now being shown.
        if (animator != null) {
            animator.cancel();
        }

        if (lastLayout != null) lastLayout.setVisibility(View.GONE);
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
            // Moves from 0 to minus 10 dp over 500 ms, then the reverse repeat brings it back,
            // indefinitely.
            animator = ObjectAnimator.ofFloat(layout, "translationX", 0, -popOffX);
            animator.setDuration(500);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.start();
        }
        return true;
    }
}
