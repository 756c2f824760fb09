/*
 * Loads ads of five kinds through one ad-network loader and reports the results through an
 * ITTAdCallBack. The constructor initialises the SDK with a fixed configuration and keeps the
 * loader it returns. Each load method builds an AdSlot from the code id and size, then hands it to
 * the loader with a listener wrapper for that ad kind. Each wrapper holds the caller's callback
 * weakly and drops errors with code 40024. It posts other errors to the main thread and passes
 * successes straight through on the thread the SDK calls back on, turning a single ad into a
 * one-element list.
 */
package third.ad.tt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class TTAdProvider {

    /**
     * Shared by all wrappers, so every reported error runs on the main looper's thread, whatever
     * thread the SDK reports it on.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Created once in the constructor and used by every load method.
     */
    private final TTAdNative mNativeAdLoader;

    /**
     * Uses no texture view and no multi-process support.
     */
    public TTAdProvider(Context context, String appId) {
        this(context, appId, false, false);
    }

    /**
     * Same as the four-argument constructor, with multi-process support off.
     */
    public TTAdProvider(Context context, String appId, boolean useTextureView) {
        this(context, appId, useTextureView, false);
    }

    public TTAdProvider(Context context, String appId,
                        boolean useTextureView, boolean supportMultiProcess) {
        // The app name comes from the app_name string resource, so the context must be able to
        // resolve it. Every other setting is fixed for every provider, including debug mode being
        // on.
        final TTAdConfig adConfig = new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(useTextureView)
                .appName(context.getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .debug(true)
                .directDownloadNetworkType(4)
                // multi-process support follows the argument
                .supportMultiProcess(supportMultiProcess)
                .build();

        // init receives the application context, but createAdNative receives the context exactly
        // as passed, which may be an Activity.
        mNativeAdLoader = TTAdSdk.init(context.getApplicationContext(), adConfig).createAdNative(context);
    }

    public void loadDrawFeedAd(String codeId, int num, int width, int height,
                               ITTAdCallBack<TTDrawFeedAd> callback) {
        Log.e("TTAdProvider", "loadDrawFeedAd: count = " + num + ", w = " + width + ", h = " + height);

        // Asks for num ads at the accepted image size, with deep links allowed. For example, num 3
        // with 720 by 1280 asks for three draw-feed ads sized for that frame.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setAdCount(num)
                .build();
        // Results arrive asynchronously through the wrapper, which holds the callback only weakly.
        // The caller must keep its own reference until the load finishes, or the result is dropped
        // without notice.
        mNativeAdLoader.loadDrawFeedAd(adSlot, new DrawFeedAdListenerWrapper(callback));
    }

    public void loadBannerAd(String codeId, int num, int width, int height,
                             ITTAdCallBack<TTBannerAd> callback) {
        Log.e("TTAdProvider", "loadBannerAd: count = " + num + ", w = " + width + ", h = " + height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setAdCount(num)
                .build();
        // Each loaded banner is reported on its own, as a one-element list.
        mNativeAdLoader.loadBannerAd(adSlot, new BannerAdListenerWrapper(callback));
    }

    public void loadRewardAd(String codeId, int width, int height,
                               ITTAdCallBack<TTRewardVideoAd> callback) {
        Log.e("TTAdProvider", "loadRewardAd: w = " + width + ", h = " + height);

        // Unlike the feed and banner slots, the count is fixed at 1 and an orientation is set.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setOrientation(1)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        mNativeAdLoader.loadRewardVideoAd(adSlot, new RewardAdListenerWrapper(callback));

    }

    public void loadFeedAd(String codeId, int width, int height,
                             ITTAdCallBack<TTFeedAd> callback) {
        Log.e("TTAdProvider", "loadFeedAd: w = " + width + ", h = " + height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        // Only one feed ad is requested, but the listener still hands back the SDK's list as it
        // arrives.
        mNativeAdLoader.loadFeedAd(adSlot, new FeedAdListenerWrapper(callback));

    }

    public void loadFullScreenVideoAd(String codeId, int width, int height,
                                      ITTAdCallBack<TTFullScreenVideoAd> callback) {
        Log.e("TTAdProvider", "loadFullScreenVideoAd: w = " + width + ", h = " + height);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(width, height)
                .setOrientation(1)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build();

        // Uses the same slot settings as the reward ad: an orientation and a count of 1.
        mNativeAdLoader.loadFullScreenVideoAd(adSlot, new FullVideoAdListenerWrapper(callback));

    }


    /**
     * Adapts the SDK's full-screen video listener to ITTAdCallBack. The cached notification is
     * only logged and never reaches the caller.
     */
    private static class FullVideoAdListenerWrapper implements TTAdNative.FullScreenVideoAdListener {
        private FullVideoAdListenerWrapper(ITTAdCallBack<TTFullScreenVideoAd> callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        /**
         * Weak, so a pending load does not keep the caller alive. Once the reference is cleared,
         * both errors and successes are ignored.
         */
        private WeakReference<ITTAdCallBack<TTFullScreenVideoAd>> callbackRef;

        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "FullVideoAdListenerWrapper onError: " + code + ", " + message);
            ITTAdCallBack<TTFullScreenVideoAd> callback = callbackRef.get();
            if (callback != null) {
                // Code 40024 is logged above but never reported, so the caller gets no callback at
                // all for that load.
                if( 40024 != code ){
                    // The lambda captures code and message and runs later on the main thread.
                    HANDLER.post(() -> callback.onAdLoadError(code, message));
                }
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd adInfo) {
            Log.e("TTAdProvider", "onFullScreenVideoAdLoad");
            ITTAdCallBack<TTFullScreenVideoAd> callback = callbackRef.get();
            if (callback != null) {
                // Unlike errors, success is delivered synchronously on the SDK's callback thread,
                // with the single ad in an immutable one-element list.
                callback.onAdLoadSucceed(Collections.singletonList(adInfo));
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            Log.e("TTAdProvider", "onFullScreenVideoCached");

        }
    }


    /**
     * Adapts the feed listener. It is the only wrapper that logs when the callback has already
     * been cleared.
     */
    private static class FeedAdListenerWrapper implements TTAdNative.FeedAdListener {
        private FeedAdListenerWrapper(ITTAdCallBack<TTFeedAd> callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        private WeakReference<ITTAdCallBack<TTFeedAd>> callbackRef;

        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "FeedAdListenerWrapper onError: " + code + ", " + message);
            ITTAdCallBack<TTFeedAd> callback = callbackRef.get();
            if (callback != null) {
                if( 40024 != code ){
                    HANDLER.post(() -> callback.onAdLoadError(code, message));
                }
            }
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> adInfos) {
            Log.e("TTAdProvider", "onFeedAdLoad: " + adInfos.size());
            ITTAdCallBack<TTFeedAd> callback = callbackRef.get();
            if (callback != null) {
                // The SDK's list is passed on as is, not copied.
                callback.onAdLoadSucceed(adInfos);
            } else {
                Log.e("TTAdProvider", "callback == null");
            }
        }


    }


    /**
     * Reward video wrapper with the same error filtering and threading as the others. The cached
     * notification is only logged.
     */
    private static class RewardAdListenerWrapper implements TTAdNative.RewardVideoAdListener {
        private RewardAdListenerWrapper(ITTAdCallBack<TTRewardVideoAd> callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        private WeakReference<ITTAdCallBack<TTRewardVideoAd>> callbackRef;

        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "RewardAdListenerWrapper onError: " + code + ", " + message);
            ITTAdCallBack<TTRewardVideoAd> callback = callbackRef.get();
            if (callback != null) {
                if( 40024 != code ){
                    HANDLER.post(() -> callback.onAdLoadError(code, message));
                }
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd adInfo) {
            Log.e("TTAdProvider", "onRewardVideoAdLoad");
            ITTAdCallBack<TTRewardVideoAd> callback = callbackRef.get();
            if (callback != null) {
                callback.onAdLoadSucceed(Collections.singletonList(adInfo));
            }
        }

        @Override
        public void onRewardVideoCached() {
            Log.e("TTAdProvider", "onRewardVideoCached");

        }
    }


    /**
     * Banner wrapper with no cached event. Each loaded banner becomes a one-element list.
     */
    private static class BannerAdListenerWrapper implements TTAdNative.BannerAdListener {
        private BannerAdListenerWrapper(ITTAdCallBack<TTBannerAd> callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        private WeakReference<ITTAdCallBack<TTBannerAd>> callbackRef;

        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "BannerAdListenerWrapper onError: " + code + ", " + message);
            ITTAdCallBack<TTBannerAd> callback = callbackRef.get();
            if (callback != null) {
                if( 40024 != code ){
                    HANDLER.post(() ->
                            callback.onAdLoadError(code, message));
                }
            }
        }

        @Override
        public void onBannerAdLoad(TTBannerAd adInfo) {
            Log.e("TTAdProvider", "onBannerAdLoad");
            ITTAdCallBack<TTBannerAd> callback = callbackRef.get();
            if (callback != null) {
                callback.onAdLoadSucceed(Collections.singletonList(adInfo));
            }
        }

    }

    /**
     * Draw-feed wrapper. The SDK's list of ads goes to the caller unchanged.
     */
    private static class DrawFeedAdListenerWrapper implements TTAdNative.DrawFeedAdListener {
        private DrawFeedAdListenerWrapper(ITTAdCallBack<TTDrawFeedAd> callback) {
            this.callbackRef = new WeakReference<>(callback);
        }

        private WeakReference<ITTAdCallBack<TTDrawFeedAd>> callbackRef;

        @Override
        public void onError(int code, String message) {
            Log.e("TTAdProvider", "DrawFeedAdListenerWrapper onError: " + code + ", " + message);
            ITTAdCallBack<TTDrawFeedAd> callback = callbackRef.get();
            if (callback != null) {
                if( 40024 != code ){
                    HANDLER.post(() -> callback.onAdLoadError(code, message));
                }
            }
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> adInfos) {
            Log.e("TTAdProvider", "onDrawFeedAdLoad");
            ITTAdCallBack<TTDrawFeedAd> callback = callbackRef.get();
            if (callback != null) {
                callback.onAdLoadSucceed(adInfos);
            }
        }
    }
}
