/*
 * Wraps the app's server endpoints for users, configuration, feedback, ads and VIP goods. Each URL
 * is built with generateAPIUrl and sent through the inherited engine with a caller-supplied
 * callback. App config is requested twice, once with a Must cache strategy and once with a
 * three-second cache setting, and a shared flag decides which result reaches the caller. User
 * responses pass through UserCallback, which merges them into the NativeUser singleton before
 * forwarding them.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.internal.CacheConfig;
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
     * Passes a null handler to the two-argument base constructor, unlike the three-argument form
     * used below.
     */
    public ServerApiClient(@NonNull Context context) {
        super(context, null);
    }

    /**
     * Takes the application context and handler from the host component.
     */
    public ServerApiClient(@NonNull ViewComponent host) {
        this(host.getAppContext(), host.getHandler());
    }

    public ServerApiClient(@NonNull Context context, Handler handler) {
        super(context, handler, "4.0");
    }

    /**
     * Sends individuation as its decimal string in a PUT to user/config; for example, 2 becomes
     * "2".
     */
    public void updateUserConfig(int individuation, HttpClientBase.VoidCallback callback) {
        String url = generateAPIUrl("user/config");
        Map<String, String> params = new HashMap<>();
        params.put("individuation", String.valueOf(individuation));
        engine.put(url, params, callback);
    }

    /**
     * Shared by every fetchAppConfig call on this client; cleared when each call starts and
     * otherwise set only by the first, cache-backed request's callbacks.
     */
    public boolean configLoaded;

    // The cached request answers first; the second request only reports when the cached one did not succeed.
    public void fetchAppConfig(final HttpClientBase.PojoCallback<MConfig> callback) {
        configLoaded = false;
        engine.get(CacheConfig.create(CacheStrategy.Must, true),
                generateAPIUrl("app/config/zishuo-server"),
                null, new HttpClientBase.PojoCallback<MConfig>() {
                    @Override
                    public boolean onError(ClientError error) {
                        // A cache failure returns true without reaching the caller and leaves the
                        // flag false, so the second request is the one that reports.
                        configLoaded = false;
                        return true;
                    }

                    @Override
                    public void onSuccess(@NonNull MConfig bean) {
                        // The flag is set before forwarding, so second-request callbacks that run
                        // after this one stay silent to the caller.
                        configLoaded = true;
                        NativeUser.getInstance().setConfig(bean);
                        callback.onSuccess(bean);
                    }
                });
        engine.get(CacheConfig.create(3, TimeUnit.SECONDS),
                generateAPIUrl("app/config/zishuo-server"),
                null, new HttpClientBase.PojoCallback<MConfig>() {
                    @Override
                    public boolean onError(ClientError error) {
                        // Forwards the error only when the cached request has not succeeded;
                        // otherwise it returns false without calling the caller.
                        return !configLoaded && callback.onError(error);
                    }

                    @Override
                    public void onSuccess(@NonNull MConfig bean) {
                        // The fresh config is stored in NativeUser even when the caller has
                        // already received the cached one.
                        NativeUser.getInstance().setConfig(bean);
                        if (!configLoaded) {
                            callback.onSuccess(bean);
                        }
                    }
                });

        // Logs the flag as it stands once both get calls have returned.
        logger.debug("configCacheSuccess:" + configLoaded);
    }

    public void fetchUser(String userId, HttpClientBase.PojoCallback<Muser> callback) {
        String url = generateAPIUrl("user/" + userId);
        // Caching is disabled, and forceUpdate is false, so the response is stored only if it
        // matches the logged-in user.
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, null, new UserCallback(callback));
    }

    public void fetchUserInfo(HttpClientBase.PojoCallback<Muser> callback) {
        String url = generateAPIUrl("user/info");
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, null, new UserCallback(callback));
    }

    public void fetchUserConfig(HttpClientBase.PojoCallback<UserConfigEntity> callback) {
        String url = generateAPIUrl("user/config");
        // Unlike the user fetches, the result goes straight to the caller's callback without
        // touching NativeUser.
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, null, callback);
    }

    /**
     * Wraps a caller callback so each successful user response can be merged into NativeUser
     * first; forceUpdate skips the check that the response belongs to the logged-in user.
     */
    public class UserCallback extends HttpClientBase.PojoCallback<Muser> {

        public final HttpClientBase.PojoCallback<Muser> delegate;
        public final boolean forceUpdate;

        public UserCallback(HttpClientBase.PojoCallback<Muser> delegate) {
            this(delegate, false);
        }

        public UserCallback(HttpClientBase.PojoCallback<Muser> delegate, boolean forceUpdate) {
            this.delegate = delegate;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public void onSuccess(@NonNull Muser bean) {
            // Without forceUpdate, the bean is stored only if someone is logged in and its id
            // equals the stored user's id, so fetching another user's profile leaves NativeUser
            // unchanged. With forceUpdate, the stored user is still read below for any missing
            // fields.
            if (forceUpdate || (NativeUser.getInstance().isLogin() && bean.id.equals(NativeUser.getInstance().getUser().id))) {
                // An empty token or null account in the response is filled from the stored user,
                // so saving the bean does not drop them.
                if (TextUtils.isEmpty(bean.sessionToken))
                    bean.sessionToken = NativeUser.getInstance().getUser().sessionToken;
                if (bean.account == null)
                    bean.account = NativeUser.getInstance().getUser().account;
                NativeUser.getInstance().setUser(bean);
            }
            // The delegate may be null, and the bean may already have been stored above.
            if (null != delegate) {
                delegate.onSuccess(bean);
            }
        }

        @Override
        public boolean onError(ClientError error) {
            // With no delegate, this returns false.
            return null != delegate && delegate.onError(error);
        }
    }

    /**
     * All nine feedback fields are sent as form values in a POST, and a null field goes into the
     * map as a null value.
     */
    public void submitFeedback(MFeedBack back, @NonNull HttpClientBase.VoidCallback callback) {
        String url = generateAPIUrl("feedback");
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
        engine.post(url, values, callback);
    }

    public void fetchAds(String type, HttpClientBase.ArrayCallback<MAd> callback) {
        // The ad type is sent as the only request parameter, named type.
        engine.get(generateAPIUrl("ad/all"), KeyValuePair.convert2Map(new KeyValuePair<>("type", type)), callback);
    }

    /**
     * isNative is sent as its decimal string under the isNative parameter.
     */
    public void fetchVipGoods(int isNative, HttpClientBase.ArrayCallback<MVipGoods> callback) {
        engine.get(generateAPIUrl("goods/services"), KeyValuePair.convert2Map(new KeyValuePair<>("isNative", String.valueOf(isNative))), callback);
    }
}
