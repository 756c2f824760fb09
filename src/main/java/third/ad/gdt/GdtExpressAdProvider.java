/*
 * Loads GDT express ads for one slot, plus splash ads for Welcome slots. Non-Welcome slots get a
 * full-width, auto-height NativeExpressAD at construction, and load asks it for loadFactor ads.
 * Its listener wraps each returned view in a GdtExpressAdInfo before calling loadCallback, and it
 * reports SDK and render failures as errors. loadSplash builds a SplashAD in the given container
 * and relays its events to the caller's SplashListener. Two private helpers build banner and
 * interstitial requests that do not report to loadCallback.
 */
package third.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import third.ad.common.ADConfig;
import third.ad.common.ADType;
import third.ad.common.AdInfo;
import third.ad.common.AdProvider;
import third.ad.common.AdSource;
import third.ad.common.SplashListener;

public class GdtExpressAdProvider extends AdProvider<GdtExpressAdInfo> {

    /**
     * Null exactly for Welcome slots.
     */
    private final NativeExpressAD mAdManager;
    private SplashAD mSplashAD;

    public GdtExpressAdProvider(Context context, String appId, ADConfig config) {
        super(context, appId, config);
        this.source = AdSource.GDT;
        if (config.type == ADType.Welcome) {
            this.mAdManager = null;
        } else {
            // The requested size is full width with automatic height rather than a fixed pixel
            // size.
            this.mAdManager = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appId, config.posId, new AdListener<>(this));
        }
    }

    @Override
    public void setReadTimeout(int timeout) {
        super.setReadTimeout(timeout);
    }

    @Override
    public void load(int loadFactor) {
        super.load(loadFactor);
        Log.e("GdtExpressAdProvider", "load: " + loadFactor);
        // Welcome slots pass checkState but fail the null check, so they get "invalid state" here,
        // synchronously, and must use loadSplash instead.
        if (checkState() && this.mAdManager != null) {
            this.mAdManager.loadAD(loadFactor);
        } else {
            loadCallback.onAdError(-1, "invalid state");
        }
    }

    private void bannerAd(ViewGroup parent, int refresh) {
        // Casts the provider's context to Activity, so this works only when the provider was
        // created with an Activity.
        BannerView adView = new BannerView((Activity) context, com.qq.e.ads.banner.ADSize.BANNER, appId, config.posId);
        adView.setRefresh(refresh);
        // Both callbacks are empty, so a banner that gets no ad reports nothing to loadCallback or
        // to the caller.
        adView.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceiv() {
            }
        });
        parent.addView(adView);
        /* 发起广告请求，收到广告数据后会展示数据 */
        adView.loadAD();
    }

    private void interstitialAd() {
        // Also needs an Activity context. The ad is shown from its own receive callback as soon as
        // it arrives, and a missing ad is ignored.
        final InterstitialAD iad = new InterstitialAD((Activity) context, appId, config.posId);
        iad.setADListener(new AbstractInterstitialADListener() {

            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceive() {
                iad.show();
            }
        });
        iad.loadAD();
    }

    @Override
    protected boolean checkState() {
        // Same rule as the native provider: Welcome counts as valid here, and load adds its own
        // null check.
        return (this.mAdManager != null || this.config.type == ADType.Welcome) && super.checkState();
    }

    @Override
    public void loadSplash(ViewGroup container, SplashListener listener) {
        super.loadSplash(container, listener);
        Log.e("GdtExpressAdProvider", "loadSplash");
        // The container's context must be an Activity. Unlike the native provider, no separate
        // View argument is passed, and readTimeout is the last argument.
        mSplashAD = new SplashAD((Activity) container.getContext(), container, this.appId, this.config.posId, new InternalSplashListener(this), this.readTimeout);
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Routes express-ad SDK results to the provider's loadCallback through a weak reference and
     * ignores events once the provider is gone.
     */
    private static final class AdListener<T extends AdInfo> implements NativeExpressAD.NativeExpressADListener {

        private WeakReference<GdtExpressAdProvider> providerRef;

        private AdListener(GdtExpressAdProvider provider) {
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e("GdtExpressAdProvider", "onNoAD: code: " + adError.getErrorCode() + "; msg: " + adError.getErrorMsg() + "}");
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            provider.loadCallback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onRenderSuccess(NativeExpressADView view) {
        }

        @Override
        public void onRenderFail(NativeExpressADView view) {
            Log.e("GdtExpressAdProvider", "onRenderFail" + view.getBoundData());
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            // Rendering starts in GdtExpressAdInfo.attach, so this error can reach loadCallback
            // after the ads were already delivered; it uses code -1 and the message "unknown".
            provider.loadCallback.onAdError(-1, "unknown");
        }


        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            Log.e("GdtAdProvider", "onADLoaded: " + list.size());
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            // Builds one wrapper per view in SDK order; each wrapper parses its ad_info JSON
            // during construction, on this callback's thread.
            List<GdtExpressAdInfo> container = new ArrayList<>(list.size());
            for (NativeExpressADView view : list) {
                container.add(new GdtExpressAdInfo(provider.config.type, provider.config.posId, view));
            }
            provider.loadCallback.onAdLoaded(container);
        }

        /**
         * Exposure, click, overlay, close and leave-application events are received here but
         * passed on nowhere.
         */
        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADClicked(NativeExpressADView ad) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView ad) {

        }

        @Override
        public void onADClosed(NativeExpressADView ad) {
            // 广告关闭
        }

        @Override
        public void onADLeftApplication(NativeExpressADView ad) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView ad) {

        }

    }


    /**
     * Same splash relay as the native provider: each SDK event goes to the caller's SplashListener
     * when one is set and the provider can still be reached.
     */
    private static class InternalSplashListener implements SplashADListener {
        private WeakReference<GdtExpressAdProvider> providerRef;

        private InternalSplashListener(GdtExpressAdProvider provider) {
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void onADExposure() {
            Log.e("GdtExpressAdProvider", "onADExposure");
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADExposure();
            }
        }

        @Override
        public void onADPresent() {
            Log.e("GdtExpressAdProvider", "onADPresent");
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADPresent();
            }
        }

        @Override
        public void onADClicked() {
            Log.e("GdtExpressAdProvider", "onADClicked");
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                // The SDK click gives no detail, so an empty which string is passed.
                provider.splashListener.onAdClick("");
            }
        }

        @Override
        public void onADTick(long tick) {
            Log.e("GdtExpressAdProvider", "onADTick: " + tick);
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADTick(tick);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e("GdtExpressAdProvider", "onADError: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                // A splash that gets no ad goes to the SplashListener's onAdError, not to
                // loadCallback.
                provider.splashListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADDismissed() {
            Log.e("GdtExpressAdProvider", "onADDismissed");
            GdtExpressAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADDismissed();
            }
        }
    }
}
