package unnamed;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MAd;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFeedBack;
import com.evvimex.zishuo.model.MVipGoods;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.model.UserConfigEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ServerApiClient extends LocalHttpClientBase {


    /**
     * Passes no handler and uses the two-argument base constructor, so this path skips the "4.0"
     * argument the Context-and-Handler constructor sends.
     */
    public ServerApiClient(@NonNull Context context) {
        super(context, null);
    }

    /**
     * Both the application context and the handler come from the host.
     */
    public ServerApiClient(@NonNull ActivityHost host) {
        this(host.getAppContext(), host.getHandler());
    }

    public ServerApiClient(@NonNull Context context, Handler handler) {
        super(context, handler, "4.0");
    }

    public void updateUserConfig(int individuation, HttpClientBase.StatusCallback callback) {
        String url = getUrl("user/config");
        Map<String, String> params = new HashMap<>();
        params.put("individuation", String.valueOf(individuation));
        httpClient.put(url, params, callback);
    }

    /**
     * Shared by every fetchAppConfig call on this client; set only by the first, cache-backed
     * request's callbacks.
     */
    public boolean configLoaded;

    // The cached request answers first; the second request only reports when the cached one did not succeed.
    public void fetchAppConfig(final HttpClientBase.DataCallback<MConfig> callback) {
        // Cache-backed request with the strategy's default expiry. Its error never reaches the
        // caller; it only clears configLoaded so the second request knows to report.
        httpClient.get(new CacheConfig2(CacheStrategy.Must, CacheStrategy.Must.defaultExpiredInMs, true),
                getUrl("app/config/zishuo-server"),
                null, new HttpClientBase.DataCallback<MConfig>() {
                    @Override
                    public boolean onError(HttpError error) {
                        configLoaded = false;
                        return true;
                    }

                    @Override
                    public void onSuccess(@NonNull MConfig bean) {
                        // Set before the caller is notified so the second request can see that a
                        // result was already delivered.
                        configLoaded = true;
                        NativeUser.getInstance().setConfig(bean);
                        callback.onSuccess(bean);
                    }
                });
        // Second request allows a cache entry at most 3 seconds old, so this is close to a fresh
        // fetch.
        httpClient.get(CacheConfig2.withExpiry(3, TimeUnit.SECONDS),
                getUrl("app/config/zishuo-server"),
                null, new HttpClientBase.DataCallback<MConfig>() {
                    @Override
                    public boolean onError(HttpError error) {
                        // Forwards the error only when the cached request did not deliver a
                        // config; otherwise the caller already has one.
                        return !configLoaded && callback.onError(error);
                    }

                    @Override
                    public void onSuccess(@NonNull MConfig bean) {
                        // Always stored, even when the caller was already answered, so the newest
                        // config replaces the cached one in NativeUser.
                        NativeUser.getInstance().setConfig(bean);
                        if (!configLoaded) {
                            callback.onSuccess(bean);
                        }
                    }
                });

        // Logs whatever configLoaded holds when the method returns, which may not yet include
        // these requests' results.
        logger.debug("configCacheSuccess:" + configLoaded);
    }

    public void fetchUser(String userId, HttpClientBase.DataCallback<Muser> callback) {
        String url = getUrl("user/" + userId);
        // Caching is disabled so user data always comes from the server.
        httpClient.get(CacheConfig2.withStrategy(CacheStrategy.Disable), url, null, new UserCallback(callback));
    }

    public void fetchUserInfo(HttpClientBase.DataCallback<Muser> callback) {
        String url = getUrl("user/info");
        httpClient.get(CacheConfig2.withStrategy(CacheStrategy.Disable), url, null, new UserCallback(callback));
    }

    public void fetchUserConfig(HttpClientBase.DataCallback<UserConfigEntity> callback) {
        String url = getUrl("user/config");
        httpClient.get(CacheConfig2.withStrategy(CacheStrategy.Disable), url, null, callback);
    }

    /**
     * Stores the fetched user in NativeUser when it belongs to the logged-in user or forceUpdate
     * is set, then passes it on to the optional delegate.
     */
    public class UserCallback extends HttpClientBase.DataCallback<Muser> {

        public final HttpClientBase.DataCallback<Muser> delegate;
        public final boolean forceUpdate;

        public UserCallback(HttpClientBase.DataCallback<Muser> delegate) {
            this(delegate, false);
        }

        public UserCallback(HttpClientBase.DataCallback<Muser> delegate, boolean forceUpdate) {
            this.delegate = delegate;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onSuccess(@NonNull Muser bean) {
            // Missing sessionToken or account in the response are copied from the stored user, so
            // an update without them does not log the user out.
            if (forceUpdate || (NativeUser.getInstance().isLogin() && bean.id.equals(NativeUser.getInstance().getUser().id))) {
                if (TextUtils.isEmpty(bean.sessionToken))
                    bean.sessionToken = NativeUser.getInstance().getUser().sessionToken;
                if (bean.account == null)
                    bean.account = NativeUser.getInstance().getUser().account;
                NativeUser.getInstance().setUser(bean);
            }
            if (null != delegate) {
                delegate.onSuccess(bean);
            }
        }

        @Override
        public boolean onError(HttpError error) {
            // With no delegate, returns false.
            return null != delegate && delegate.onError(error);
        }
    }

    public void submitFeedback(MFeedBack back, @NonNull HttpClientBase.StatusCallback callback) {
        String url = getUrl("feedback");
        HashMap<String, String> values = new HashMap<>();
        values.put("content", back.content);
        values.put("contact", back.contact);
        values.put("mode", back.mode);
        values.put("manufacturer", back.manufacturer);
        values.put("channel", back.channel);
        values.put("network", back.network);
        values.put("storage", back.storage);
        values.put("isBroken", back.isBroken);
        values.put("logUrl", back.logUrl);
        httpClient.post(url, values, callback);
    }

    public void fetchAds(String type, HttpClientBase.ListCallback<MAd> callback) {
        // The ad type is sent as the only request parameter.
        httpClient.get(getUrl("ad/all"), KeyValuePair.convert2Map(new KeyValuePair<>("type", type)), callback);
    }

    public void fetchVipGoods(int isNative, HttpClientBase.ListCallback<MVipGoods> callback) {
        httpClient.get(getUrl("goods/services"), KeyValuePair.convert2Map(new KeyValuePair<>("isNative", String.valueOf(isNative))), callback);
    }
}
