/*
 * Shows a rewarded video ad; DialogPreviewAd starts it for request code 102 and unlocks only on an
 * OK result. setupView creates the ad provider once and posts the load to the root layout, so the
 * ad is sized to its measured width and height. Each resume posts a task that shows rewardAd if it
 * is non-null by then.
 */
package com.evvimex.zishuo.ui.ad;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;

import third.common.ThirdHelper;

import third.ad.tt.TTAdProvider;
import unnamed.RewardAdListener;
import unnamed.TransitionAnim;

@TransitionAnim(entry = R.anim.dialog_enter_animation, exit = R.anim.dialog_out_animation)
public class ActRewardAd extends LocalActivityBase {

    /**
     * Bound by ActRewardAd_ViewBinding; its measured size is passed as the ad size.
     */
    public LinearLayout llRoot;

    public TTAdProvider adLoader;
    public TTRewardVideoAd rewardAd;

    @Override
    public void dispatchResume() {
        super.dispatchResume();
        postVisible(() -> {
            if (null != rewardAd) {
                rewardAd.showRewardVideoAd(ActRewardAd.this);
            }
        });
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        super.setupView(savedInstanceState);
        applyFlagMask(16);
        // Keeps an existing provider if setupView runs again.
        if (null == adLoader) {
            adLoader = new TTAdProvider(this, ThirdHelper.getConfig("ttId"));
        }

        llRoot.post(() -> adLoader.loadRewardAd(ThirdHelper.getConfig("ttPosReward"),
                llRoot.getMeasuredWidth(), llRoot.getMeasuredHeight(), new RewardAdListener(this)));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_reward_ad;
    }
}
