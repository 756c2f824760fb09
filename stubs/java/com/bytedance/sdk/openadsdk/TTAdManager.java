// Stand-in for the Pangle (TT) ad SDK's TTAdManager: every loader it creates answers "no ad".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }
}
