// Stand-in for the Pangle (TT) ad SDK's TTFullScreenVideoAd (never handed out: no ad fills).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTFullScreenVideoAd {
    void showFullScreenVideoAd(Activity activity);
}
