// Stand-in for the Pangle (TT) ad SDK's TTRewardVideoAd (never handed out: no ad fills).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {
    void showRewardVideoAd(Activity activity);
}
