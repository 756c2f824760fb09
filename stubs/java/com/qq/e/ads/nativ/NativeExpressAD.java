// Stand-in for the GDT (Tencent ads) SDK's express ad loader: every load answers onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    private final NativeExpressADListener listener;

    public NativeExpressAD(Context context, ADSize size, String appId, String posId, NativeExpressADListener listener) {
        this.listener = listener;
    }

    /**
     * This calls onNoAD synchronously before returning, while the real SDK answers asynchronously
     * once its request ends.
     */
    public void loadAD(int count) {
        listener.onNoAD(AdError.noAd());
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADLoaded(List<NativeExpressADView> list);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);
    }
}
