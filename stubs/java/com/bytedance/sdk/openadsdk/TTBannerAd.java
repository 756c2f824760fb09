// Stand-in for the Pangle (TT) ad SDK's TTBannerAd (never handed out: no ad fills).
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTBannerAd {
    View getBannerView();
}
