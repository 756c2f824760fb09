/*
 * Shows a full-screen video ad. setupView creates the ad provider once, then posts a load request
 * to the root layout so that the layout's measured width and height size the ad, with a
 * FullScreenAdListener bound to this activity. Each resume posts a task that shows fullScreenAd if
 * it is non-null at that point.
 */
package com.evvimex.zishuo.ui.ad;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;

import third.common.ThirdHelper;

import third.ad.tt.TTAdProvider;
import unnamed.FullScreenAdListener;
import unnamed.TransitionAnim;

@TransitionAnim(entry = R.anim.dialog_enter_animation, exit = R.anim.dialog_out_animation)
public class ActFullScreenVideoAd extends LocalActivityBase {

    /**
     * Bound by ActFullScreenVideoAd_ViewBinding; its measured size becomes the requested ad size.
     */
    public LinearLayout llRoot;

    public TTAdProvider adLoader;
    public TTFullScreenVideoAd fullScreenAd;

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        postVisible(() -> {
            if (null != fullScreenAd) {
                fullScreenAd.showFullScreenVideoAd(ActFullScreenVideoAd.this);
            }
        });
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        applyFlagMask(16);
        // Reuses an existing provider if setupView runs again on the same instance.
        if (null == adLoader) {
            adLoader = new TTAdProvider(this, ThirdHelper.getConfig("ttId"));
        }

        llRoot.post(() -> adLoader.loadFullScreenVideoAd(ThirdHelper.getConfig("ttPosFullScreen"),
                llRoot.getMeasuredWidth(), llRoot.getMeasuredHeight(), new FullScreenAdListener(this)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_full_screen_video;
    }
}
