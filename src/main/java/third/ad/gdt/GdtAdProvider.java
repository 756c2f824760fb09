/*
 * Loads GDT native ads or a splash ad for one slot. Non-Welcome slots get a NativeAD at
 * construction, and load asks it for loadFactor ads. Its listener wraps each result in a GdtAdInfo
 * and passes the list, or the error, to loadCallback. Welcome slots get no NativeAD and are served
 * only through loadSplash, whose SDK events go to the caller's SplashListener. Both listeners
 * reach the provider through a weak reference and drop events once the provider is gone.
 */
package third.ad.gdt;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import third.ad.common.ADConfig;
import third.ad.common.ADType;
import third.ad.common.AdProvider;
import third.ad.common.AdSource;
import third.ad.common.SplashListener;

public class GdtAdProvider extends AdProvider<GdtAdInfo> {

    /**
     * Null exactly when the slot type is Welcome; checkState relies on this.
     */
    private final NativeAD mAdManager;
    /**
     * Keeps a reference to the most recent splash request built by loadSplash.
     */
    private SplashAD mSplashAD;

    public GdtAdProvider(Context context, String appId, ADConfig config) {
        super(context, appId, config);
        this.source = AdSource.GDT;
        if (config.type == ADType.Welcome) {
            this.mAdManager = null;
        } else {
            // The listener holds this provider and reads loadCallback only when an event fires, so
            // it also picks up the callback that AdLoader sets after construction.
            this.mAdManager = new NativeAD(context, appId, config.posId, new InternalAdListener(this));
        }
    }

    @Override
    public void setReadTimeout(int timeout) {
        super.setReadTimeout(timeout);
    }

    @Override
    public void load(int loadFactor) {
        // loadFactor is stored first and then passed unchanged to loadAD.
        super.load(loadFactor);
        Log.e(TAG, "load: " + loadFactor);
        // Failures here are reported synchronously, before load returns; for example, an empty
        // appId gives onAdError(-1, "invalid state").
        if (checkState()) {
            if (config.type != ADType.Welcome) {
                this.mAdManager.loadAD(loadFactor);
            } else {
                // A Welcome slot passes checkState but has no NativeAD, so it is rejected here and
                // must use loadSplash instead.
                loadCallback.onAdError(-1, "Unsupported ad type: " + config.type);
            }
        } else {
            loadCallback.onAdError(-1, "invalid state");
        }
    }

    @Override
    public void loadSplash(ViewGroup container, SplashListener listener) {
        super.loadSplash(container, listener);
        Log.e("GdtAdProvider", "loadSplash");
        // The container's context is cast to Activity, so the container must sit in an Activity. A
        // fresh, unattached View is the third argument, and the readTimeout set earlier is the
        // last.
        mSplashAD = new SplashAD((Activity) container.getContext(),
                container, new View(container.getContext()), this.appId, this.config.posId, new InternalSplashListener(this), this.readTimeout);
        // The container is made visible after the request is built, whatever its earlier
        // visibility.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean checkState() {
        // Returns true for Welcome slots even though mAdManager is null, so load must still branch
        // on the type.
        return (this.mAdManager != null || this.config.type == ADType.Welcome) && super.checkState();
    }

    /**
     * Receives native-ad results from the SDK; the weak reference keeps this SDK-held listener
     * from keeping the provider alive.
     */
    private static final class InternalAdListener implements NativeAD.NativeAdListener {

        private WeakReference<GdtAdProvider> providerRef;

        private InternalAdListener(GdtAdProvider provider) {
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void onADLoaded(List<NativeADDataRef> list) {
            Log.e("GdtAdProvider", "onADLoaded: " + list.size());
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            // Builds one GdtAdInfo per SDK item, in the same order, tagged with the provider's
            // slot type and posId; an empty list is still passed on as an empty list.
            List<GdtAdInfo> container = new ArrayList<>(list.size());
            for (NativeADDataRef ad : list) {
                container.add(new GdtAdInfo(provider.config.type, provider.config.posId, ad));
            }
            provider.loadCallback.onAdLoaded(container);
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e("GdtAdProvider", "onNoAD: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            // The SDK's error code and message are passed through unchanged.
            provider.loadCallback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
        }

        @Override
        public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

        }

        /**
         * An error on a single ad goes through the same onAdError path as a failed load, so
         * callers cannot tell the two apart by which method is called.
         */
        @Override
        public void onADError(NativeADDataRef ref, AdError adError) {
            Log.e("GdtAdProvider", "onADError: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            provider.loadCallback.onAdError(adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Forwards each splash SDK event to the caller's SplashListener when one was set; events are
     * dropped once the provider has been collected.
     */
    private static class InternalSplashListener implements SplashADListener {
        private WeakReference<GdtAdProvider> providerRef;

        private InternalSplashListener(GdtAdProvider provider) {
            this.providerRef = new WeakReference<>(provider);
        }

        @Override
        public void onADExposure() {
            Log.e("GdtAdProvider", "onADExposure");
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADExposure();
            }
        }

        @Override
        public void onADPresent() {
            Log.e("GdtAdProvider", "onADPresent");
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADPresent();
            }
        }

        @Override
        public void onADClicked() {
            Log.e("GdtAdProvider", "onADClicked");
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                // The SDK click carries no detail, so an empty string is passed as which.
                provider.splashListener.onAdClick("");
            }
        }

        @Override
        public void onADTick(long tick) {
            Log.e("GdtAdProvider", "onADTick: " + tick);
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADTick(tick);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            Log.e("GdtAdProvider", "onADError: " + adError.getErrorCode() + ", " + adError.getErrorMsg());
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                // A failed splash fetch goes to the splash listener, not to loadCallback.
                provider.splashListener.onAdError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

        @Override
        public void onADDismissed() {
            Log.e("GdtAdProvider", "onADDismissed");
            GdtAdProvider provider = this.providerRef.get();
            if (provider == null) {
                return;
            }
            if (provider.splashListener != null) {
                provider.splashListener.onADDismissed();
            }
        }
    }
}
