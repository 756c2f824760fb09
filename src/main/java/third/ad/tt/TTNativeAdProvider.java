/*
 * Loads full-screen splash ads through the TT ad SDK and passes their events to a NoopCallback
 * session. The constructor sets the source and creates the SDK loader. loadSplash stores the
 * session, checks isReady, builds an ad slot from the config and starts the load. SplashListener
 * and its inner interaction listener hold the provider and container weakly. They send each event
 * to whatever session the provider holds when the event arrives.
 */
package third.ad.tt;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.lang.ref.WeakReference;

import third.ad.common.ADConfig;
import third.ad.common.ADType;
import third.ad.common.AdInfo;
import third.ad.common.AdProvider;
import third.ad.common.AdSource;

import unnamed.NoopCallback;

public class TTNativeAdProvider extends AdProvider<AdInfo> {

    /**
     * Created once in the constructor and reused for every splash load.
     */
    public final TTAdNative adNative;
    /**
     * Callbacks read this field when an event arrives instead of capturing it, so a later
     * loadSplash call also redirects events from any load still in flight.
     */
    public NoopCallback session;

    public TTNativeAdProvider(Context context, String appId, ADConfig config) {
        super(context, appId, config);
        source = AdSource.TT;
        // Builds a TTAdProvider with the same appId and keeps no reference to it, before the
        // loader below is created.
        new TTAdProvider(context, appId, false);
        this.adNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Sets the inherited readTimeout, which loadSplash passes to loadSplashAd as the timeout in
     * milliseconds, so it only affects loads started after this call.
     */
    public void setTimeout(int timeoutMs) {
        this.readTimeout = timeoutMs;
    }

    /**
     * The session is stored before loading so the listener callbacks can reach it. When not ready,
     * the error goes to loadCallback with code -1, not to the session.
     */
    public void loadSplash(@NonNull ViewGroup container, View skipSpace, NoopCallback session) {
        this.session = session;

        Log.e("TTNativeAdProvider", "loadSplash");

        if (isReady()) {

            // The slot takes the configured position id and image size, allows deep links and uses
            // download type 1.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(config.posId)
                    // The width and height of an image are measured in pixels
                    .setImageAcceptedSize(config.imgSize.width.intValue(), config.imgSize.height.intValue())
                    // The deep link is supported
                    .setSupportDeepLink(true)
                    .setDownloadType(1)
                    .build();

            // noCountdown is false here, so setNotAllowSdkCountdown is never called for these
            // loads and the SDK countdown can end the splash through onAdTimeOver.
            adNative.loadSplashAd(adSlot, new SplashListener(this, container, false), readTimeout);
        } else {
            loadCallback.onAdError(-1, "invalid state");
        }
    }

    /**
     * Needs a non-empty appId and posId, and also either a created loader or a Welcome slot.
     */
    public boolean isReady() {
        // Example: a Feed config with a non-empty appId and posId is ready once adNative is set,
        // while an empty posId makes any type not ready.
        return (adNative != null || config.type == ADType.Welcome)
                && !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(config.posId);
    }

    /**
     * The references are weak so a pending SDK callback does not keep the provider or the
     * container view alive. Once either is cleared, the event is dropped silently.
     */
    public static class SplashListener implements TTAdNative.SplashAdListener {
        public WeakReference<TTNativeAdProvider> provider;
        public WeakReference<ViewGroup> container;
        public boolean noCountdown;

        public SplashListener(TTNativeAdProvider provider, ViewGroup container, boolean noCountdown) {
            this.provider = new WeakReference<>(provider);
            this.container = new WeakReference<>(container);
            this.noCountdown = noCountdown;
        }

        @Override
        public void onError(int code, String message) {
            Log.e("TTNativeAdProvider", "onError: " + code + ", " + message);
            TTNativeAdProvider adProvider = provider.get();
            if (adProvider == null) {
                return;
            }

            // The session may be null if loadSplash was given none, in which case the error is
            // only logged.
            if (adProvider.session != null) {
                adProvider.session.onError(code, message);
            }
        }

        @Override
        public void onTimeout() {
            Log.e("TTNativeAdProvider", "onTimeout");
            TTNativeAdProvider adProvider = provider.get();
            if (adProvider == null) {
                return;
            }

            if (adProvider.session != null) {
                // A timeout is reported as an error with code -1, the same code loadSplash uses
                // for the not-ready case.
                adProvider.session.onError(-1, "timeout");
            }
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            Log.e("TTNativeAdProvider", "onSplashAdLoad");
            TTNativeAdProvider adProvider = provider.get();
            ViewGroup parent = container.get();
            if (adProvider == null || parent == null) {
                return;
            }

            // The view is added at full width and height before the interaction listener is
            // attached.
            View view = ad.getSplashView();
            // The splash fills the container.
            parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ad.setSplashInteractionListener(new SplashAdInteractionListener());
            if (noCountdown) {
                // This only runs for a listener built with noCountdown true.
                ad.setNotAllowSdkCountdown();
            }

            if (adProvider.session != null) {
                // A successful load is reported through onFinish. Clicks later use onResult, shows
                // use onCancel, and skip or time-over use onStart.
                adProvider.session.onFinish();
            }
        }

        /**
         * A non-static inner class, so each callback reads the enclosing listener's weak provider
         * reference.
         */
        public class SplashAdInteractionListener implements TTSplashAd.AdInteractionListener {

            @Override
            public void onAdClicked(View view, int type) {
                Log.e("TTNativeAdProvider", "onAdClicked");
                TTNativeAdProvider adProvider = provider.get();
                if (adProvider == null) {
                    return;
                }

                if (adProvider.session != null) {
                    // A click carries an empty result string.
                    adProvider.session.onResult("");
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("TTNativeAdProvider", "onAdShow");
                TTNativeAdProvider adProvider = provider.get();
                if (adProvider == null) {
                    return;
                }

                if (adProvider.session != null) {
                    // The show event is passed on as onCancel.
                    adProvider.session.onCancel();
                }
            }

            /**
             * Skipping and the countdown running out both end the splash, so both report onStart.
             */
            @Override
            public void onAdSkip() {
                Log.e("TTNativeAdProvider", "onAdSkip");
                TTNativeAdProvider adProvider = provider.get();
                if (adProvider == null) {
                    return;
                }

                if (adProvider.session != null) {
                    adProvider.session.onStart();
                }
            }

            @Override
            public void onAdTimeOver() {
                Log.e("TTNativeAdProvider", "onAdTimeOver");
                TTNativeAdProvider adProvider = provider.get();
                if (adProvider == null) {
                    return;
                }

                if (adProvider.session != null) {
                    // This ends the same way as onAdSkip: both report onStart.
                    adProvider.session.onStart();
                }
            }
        }
    }
}
