// Stand-in for the Pangle (TT) ad SDK's TTFeedAd (never handed out: no ad fills).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {
}
