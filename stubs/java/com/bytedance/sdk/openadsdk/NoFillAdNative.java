// Stand-in for the Pangle (TT) ad SDK's loader: no ad network is reached and every request ends in
// the SDK's "no ad" error (code 20001), so the caller's no-ad path runs.
package com.bytedance.sdk.openadsdk;

class NoFillAdNative implements TTAdNative {
    static final int NO_AD = 20001;
    static final String NO_AD_MSG = "no ad";

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        listener.onError(NO_AD, NO_AD_MSG);
    }

    @Override
    public void loadBannerAd(AdSlot slot, BannerAdListener listener) {
        listener.onError(NO_AD, NO_AD_MSG);
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        listener.onError(NO_AD, NO_AD_MSG);
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        listener.onError(NO_AD, NO_AD_MSG);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        listener.onError(NO_AD, NO_AD_MSG);
    }

    @Override
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        listener.onError(NO_AD, NO_AD_MSG);
    }
}
