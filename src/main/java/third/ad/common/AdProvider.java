/*
 * Base for one ad source's loader. It holds the context, app id and slot config, keeps the
 * caller's load callback and splash listener, and lets subclasses gate requests through
 * checkState.
 */
package third.ad.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AdProvider<T extends AdInfo> {

    public final String TAG = getClass().getSimpleName();

    protected final Context context;
    protected final String appId;
    protected final ADConfig config;
    protected int loadedSize;
    protected final List<T> adContainer = new ArrayList<>(10);
    protected AdSource source;

    /**
     * No-op default, so subclasses can report results even when no callback was set.
     */
    protected AdLoadCallback<T> loadCallback = new AdLoadCallback<T>() {
        @Override
        public void onAdLoaded(List<T> adContainer) {
        }

        @Override
        public void onAdError(int adType, String msg) {
        }

        @Override
        public void onAdClick(String which) {

        }
    };
    /**
     * Subclasses pass this to their splash SDK request, so setReadTimeout must run before
     * loadSplash to take effect.
     */
    protected int readTimeout = 5000;
    protected int loadFactor = 1;
    protected SplashListener splashListener;

    protected AdProvider(Context context, String appId, ADConfig config) {
        this.context = context;
        this.appId = appId;
        this.config = config;
    }

    void setLoadCallback(AdLoadCallback<T> loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    /**
     * The base class only records the requested count; subclasses call this first and then pass
     * the count to their SDK.
     */
    public void load(int loadFactor) {
        this.loadFactor = loadFactor;
    }

    public void loadSplash(ViewGroup container, SplashListener listener) {
        this.splashListener = listener;
    }

    protected boolean checkState() {
        // TextUtils.isEmpty is true for both null and "", so either a missing app id or a missing
        // posId fails.
        return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(config.posId);
    }

}
