/*
 * Wraps the app's account and configuration endpoints on the HTTP engine inherited from
 * LocalHttpClientBase. Each method builds an API URL, an optional string parameter map and an
 * optional cache config, then hands a callback to the engine. User lookups go through an adapter
 * that refreshes the stored NativeUser when the returned user is the logged-in one. getConfig
 * fires two requests for the same config and uses a shared flag to pick which result reaches the
 * caller.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MAd;
import com.evvimex.zishuo.model.MConfig;
import com.evvimex.zishuo.model.MFeedBack;
import com.evvimex.zishuo.model.MVipGoods;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class AppHttpClient extends LocalHttpClientBase {

    public AppHttpClient(Context context) {
        // Delegates with a null Handler and no third argument, unlike the two-argument
        // constructor, which passes "4.0".
        super(context, null);
    }


    public AppHttpClient(ViewComponent component) {
        this(component.getAppContext(), component.getHandler());
    }

    public AppHttpClient(Context context, Handler handler) {
        super(context, handler, "4.0");
    }

    public void getUser(String authString, PojoCallback<Muser> callback) {
        String url = generateAPIUrl("user/" + authString);
        // Caching is disabled for this request; the adapter may copy the result into NativeUser
        // before forwarding it.
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, null,
                new CallbackAdapter(callback));
    }

    public void getLoginUser(PojoCallback<Muser> callback) {
        String url = generateAPIUrl("user/info");
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, null,
                new CallbackAdapter(callback));
    }

    /**
     * Cleared when getConfig starts, set by its cache callback and read by its network callback to
     * decide which result reaches the caller.
     */
    private boolean configCacheSuccess;

    public void getConfig(final PojoCallback<MConfig> callback) {
        // Reset here so that a cache hit from an earlier call cannot suppress this call's network
        // result.
        configCacheSuccess = false;
        // 缓存响应策略
        engine.get(CacheConfig.create(CacheStrategy.Must, true),
                generateAPIUrl("app/config/zishuo-server"), null,
                new PojoCallback<MConfig>() {
                    @Override
                    public void onSuccess(MConfig mConfig) {
                        configCacheSuccess = true;
                        NativeUser.getInstance().setConfig(mConfig);
                        callback.onSuccess(mConfig);
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        configCacheSuccess = false;
                        // A cache miss is reported as handled and never reaches the caller, so the
                        // network request decides the outcome.
                        return true;
                    }
                });

        // 走网络请求策略
        engine.get(CacheConfig.create(3, TimeUnit.SECONDS),
                generateAPIUrl("app/config/zishuo-server"), null,
                new PojoCallback<MConfig>() {
                    @Override
                    public void onSuccess(MConfig mConfig) {
                        // The fresh config is always stored, even when the caller already got the
                        // cached one.
                        NativeUser.getInstance().setConfig(mConfig);

                        // Cache hit then network success gives the caller one call with the cached
                        // config; cache miss then network success gives one call with the network
                        // config. This depends on the cache callback running before the network
                        // one.
                        if (!configCacheSuccess) {
                            callback.onSuccess(mConfig);
                        }
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        super.onError(error);
                        // The caller hears of the error only when no cached config was delivered;
                        // after a cache hit this returns false without calling the caller.
                        return !configCacheSuccess && callback.onError(error);
                    }
                });
        logcat.e("configCacheSuccess:" + configCacheSuccess);
    }

    /**
     * 意见反馈
     *
     * @param feedBack 意见反馈
     * @param callback 回调接口
     */
    public void feedback(MFeedBack feedBack, VoidCallback callback) {
        String url = generateAPIUrl("feedback");
        HashMap<String, String> params = new HashMap<>();
        params.put("content", feedBack.content);
        params.put("contact", feedBack.contact);
        params.put("mode", feedBack.mode);
        params.put("manufacturer", feedBack.manufacturer);
        params.put("channel", feedBack.channel);
        params.put("network", feedBack.network);
        params.put("storage", feedBack.storage);
        params.put("isBroken", feedBack.isBroken);
        params.put("logUrl", feedBack.logUrl);
        engine.post(url, params, callback);
    }

    /**
     * 获取广告
     */
    public void getAd(String type, ArrayCallback<MAd> callback) {
        engine.get(generateAPIUrl("ad/all"), KeyValuePair.convert2Map(new KeyValuePair<>("type", type)), callback);
    }

    /**
     * 会员信息
     */
    public void getVipGoods(int isNative, ArrayCallback<MVipGoods> callback) {
        engine.get(generateAPIUrl("goods/services"),
                KeyValuePair.convert2Map(new KeyValuePair<>("isNative", String.valueOf(isNative))), callback);
    }
    /**
     * 代理处理回调
     *
     */
    private class CallbackAdapter extends PojoCallback<Muser> {
        private final PojoCallback<Muser> mCallback;
        private final boolean mUpdateTag;

        private CallbackAdapter(PojoCallback<Muser> callback) {
            this(callback, false);
        }

        private CallbackAdapter(PojoCallback<Muser> callback, boolean updateTag) {
            super();
            this.mCallback = callback;
            this.mUpdateTag = updateTag;
        }

        @Override
        public void onSuccess(Muser entity) {
            // The stored user is replaced only if the update tag is set or the response has the
            // same id as the logged-in user; other users pass through untouched.
            if (mUpdateTag ||
                    (NativeUser.getInstance().isLogin() && entity.id.equals(NativeUser.getInstance().getUser().id))) {
                // The response may omit the session token or account, so the stored values are
                // carried over to keep the login intact.
                if (TextUtils.isEmpty(entity.sessionToken)) {
                    entity.sessionToken = NativeUser.getInstance().getUser().sessionToken;
                }

                if (entity.account == null) {
                    entity.account = NativeUser.getInstance().getUser().account;
                }

                NativeUser.getInstance().setUser(entity);
            }

            if (null != mCallback) {
                mCallback.onSuccess(entity);
            }
        }

        @Override
        public boolean onError(ClientError error) {
            // With no caller callback the error counts as unhandled.
            return null != mCallback && mCallback.onError(error);
        }
    }
}
