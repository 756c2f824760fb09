// Stand-in for the GDT (Tencent ads) SDK's splash ad: the request is answered at once with onNoAD.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        listener.onNoAD(AdError.noAd());
    }

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, container, null, appId, posId, listener, fetchDelay);
    }
}
