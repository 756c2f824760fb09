// Stand-in for the GDT (Tencent ads) SDK's splash listener.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADExposure();

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onNoAD(AdError error);

    void onADDismissed();
}
