// Stand-in for the Pangle (TT) ad SDK's TTDrawFeedAd (never handed out: no ad fills).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;

public interface TTDrawFeedAd extends TTFeedAd {
    void setActivityForDownloadApp(Activity activity);

    void setCanInterruptVideoPlay(boolean can);

    void setPauseIcon(Bitmap icon, int size);
}
