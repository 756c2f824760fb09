/*
 * Receiver for splash ads; providers forward present, tick, dismiss, exposure, click and error
 * events to it, and each hook is empty by default.
 */
package third.ad.common;

import java.util.List;

public class SplashListener implements AdLoadCallback<AdInfo> {

    public void onADPresent() {
    }


    /**
     * 轮询倒计时（开屏展示时常）回调
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    public void onADTick(long millisUntilFinished) {

    }


    /**
     * 广告消失
     */
    public void onADDismissed() {

    }


    /**
     * 广告曝光
     */
    public void onADExposure() {

    }


    /**
     * Splash events arrive through the hooks above rather than as an ad list, so this method
     * throws.
     */
    @Override
    public void onAdLoaded(List<AdInfo> adContainer) {
        throw new UnsupportedOperationException("");
    }


    @Override
    public void onAdError(int adType, String msg) {

    }

    @Override
    public void onAdClick(String which) {

    }
}
