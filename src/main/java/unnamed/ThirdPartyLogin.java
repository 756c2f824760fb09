/*
 * Runs third-party sign-in for QQ, WeChat, Weibo and Instagram and reports the outcome through an
 * AuthCallback's onSuccess, onError or onCancel. Each login entry point builds its platform client
 * through ThirdPartyApi. It then hosts the authorization step in a ResultFragment or a
 * LifeRecyclerActivity driven by a LifecycleDelegate, which passes activity results on to the
 * platform SDK. Once a token is held, the fetch methods request the user's profile and hand the
 * reply to a platform-specific callback. WeChat and Weibo pass their callback or delegate through
 * static fields that another activity reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.selnelio.tools.http.client.internal.HttpDispatcher;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import third.common.LifeRecyclerActivity;
import third.social.ActInstagramOauth;
import third.social.WechatCallbackActivity;

/**
 * 第三方登录授权
 * 支持登录授权的平台包括：QQ(Tencent SDK)、微信(OpenSDK)、微博(Sina SDK)、Instagram
 */
public class ThirdPartyLogin extends ThirdPartyApi {

    public ThirdPartyLogin(@NonNull Context context) {
        super(context);
    }

    //region 登录授权封装类
    public static class AuthResult {
        public final String userId;
        public String nickname;

        public AuthResult(String idKey, String uidKey, String uid, int gender, String userId, String csKey) {
            this.userId = userId;
        }
    }
    //endregion

    //region qq登录授权

    /**
     * 获取qq平台用户的授权信息
     *
     * @param act         上下文，宜用Activity
     * @param tencent     腾讯实例
     * @param session     返回需要携带的额外参数
     * @param onCompleted 回调一级接口
     */
    public static void fetchQqUserInfo(final FragmentActivity act, final Tencent tencent, final TencentSession session, final AuthCallback onCompleted) {
        logger.debug("getQQUserInfo");
        // The request is built from the application context and tencent's current QQ token, so the
        // token must already be set on tencent. QqUserInfoCallback receives the reply together
        // with the session and reports to onCompleted.
        new UserInfo(act.getApplicationContext(), tencent.getQQToken()).getUserInfo(new QqUserInfoCallback(session, onCompleted));
    }

    public static final class TencentSession {
        public final String openId;
        public final String accessToken;
        /**
         * This is filled in after construction, from expires_in in the QQ login reply, and sent
         * back to tencent as a string.
         */
        public int expiresIn;

        public TencentSession(String openId, String accessToken) {
            this.openId = openId;
            this.accessToken = accessToken;
        }
    }

    public static void loginWithQq(final FragmentActivity act, final AuthCallback onCompleted) {
        logger.debug("loginWithQQ");
        // A fresh Tencent instance is created for each call and shared by the listener and the
        // lifecycle delegate below.
        final Tencent tencent = new ThirdPartyApi(act).createTencent(act);
        final IUiListener listener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Any completion payload other than a JSONObject is reported as an error with code
                // -1.
                if (o instanceof JSONObject) {
                    JSONObject json = (JSONObject) o;
                    // getString and getInt throw JSONException when a key is missing or cannot be
                    // converted. Every key read below must therefore be present, or the catch
                    // reports -1 with the exception message and no user info is fetched.
                    try {
                        final TencentSession session = new TencentSession(json.getString("openid"), json.getString("access_token"));
                        String msg = json.getString("msg");
                        String payToken = json.getString("pay_token");
                        int authorityCost = json.getInt("authority_cost");
                        session.expiresIn = json.getInt("expires_in");
                        String pf = json.getString("pf");
                        String pfKey = json.getString("pfkey");
                        int loginCost = json.getInt("login_cost");
                        int queryAuthCost = json.getInt("query_authority_cost");
                        int ret = json.getInt("ret");

                        // The session, openId and token go onto tencent first because
                        // fetchQqUserInfo builds its request from tencent.getQQToken().
                        tencent.saveSession(json);
                        tencent.setOpenId(session.openId);
                        // setAccessToken takes the expiry as a string, so expiresIn is converted
                        // back; for example, 7776000 is passed as "7776000".
                        tencent.setAccessToken(session.accessToken, String.valueOf(session.expiresIn));

                        // 获取用户信息
                        fetchQqUserInfo(act, tencent, session, onCompleted);
                    } catch (final JSONException e) {
                        onCompleted.onError(new ErrorInfo(-1, e.getLocalizedMessage()));
                    }
                } else {
                    onCompleted.onError(new ErrorInfo(-1, "非法类型"));
                }
            }

            @Override
            public void onError(UiError e) {
                // The SDK's own error code and message are passed through unchanged.
                onCompleted.onError(new ErrorInfo(e.errorCode, e.errorMessage));
            }

            @Override
            public void onCancel() {
                onCompleted.onCancel();
            }
        };

        // Attaching a ResultFragment gives the login a fragment to start from, so the SDK's
        // activity result comes back to onActivityResult below.
        ResultFragment.attach(act, new LifecycleDelegate() {

            @Override
            public void onCreate(ResultFragment fragment) {
                this.fragment = fragment;
                this.logger.debug("onCreate LifeRecyclerFragment");

                // A session that is still valid and has a known openId skips the login UI. It goes
                // straight to fetching user info with the stored openId and token.
                if (tencent.isSessionValid() && !TextUtils.isEmpty(tencent.getOpenId())) {
                    fetchQqUserInfo(act, tencent, new TencentSession(tencent.getOpenId(), tencent.getAccessToken()), onCompleted);
                } else {
                    // Login with scope "all" is started from the fragment, and its result arrives
                    // through onActivityResult.
                    tencent.login(fragment, "all", listener);
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // QQ登录的请求码
                if (requestCode == 11101) {
                    //noinspection deprecation
                    Tencent.onActivityResultData(requestCode, resultCode, data, listener);
                }
                // release is called after every activity result, whatever its request code.
                release();
            }
        });

        tencent.logout(act.getApplicationContext());
    }

    //endregion

    //region 微信登录授权

    public static void loginWithWechat(FragmentActivity act, final AuthCallback onCompleted) {
        logger.debug("loginWithWechat");
        IWXAPI iwxapi = new ThirdPartyApi(act).createWxApi(act);
        // 553713665：授权所需的最低微信SDK版本
        if (iwxapi.isWXAppInstalled() && iwxapi.getWXAppSupportAPI() >= 553713665) {
            try {
                // WeChat delivers its auth response to the app's package name plus
                // ".wxapi.WXEntryActivity" (for com.example.app,
                // com.example.app.wxapi.WXEntryActivity). The class is looked up first, and
                // without it the login fails at once with -1.
                Class.forName(act.getPackageName() + ".wxapi.WXEntryActivity");
            } catch (ClassNotFoundException e) {
                onCompleted.onError(new ErrorInfo(-1, "未找到授权代理组件"));
                return;
            }

            // The callback is stored in a static field for WechatCallbackActivity to pick up. A
            // later call replaces it, and it relays each outcome unchanged to onCompleted.
            WechatCallbackActivity.authCallback = new AuthCallback() {
                @Override
                public void onSuccess(@NonNull AuthResult result) {
                    onCompleted.onSuccess(result);
                }

                @Override
                public void onError(@NonNull ErrorInfo info) {
                    onCompleted.onError(info);
                }

                @Override
                public void onCancel() {
                    onCompleted.onCancel();
                }
            };

            // 授权
            SendAuth.Req req = new SendAuth.Req();
            // The snsapi_userinfo scope asks for access to the user's profile, and state is
            // returned unchanged in WeChat's response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // A false return means WeChat did not accept the request, so it is reported as an
            // error here.
            if (!iwxapi.sendReq(req)) onCompleted.onError(new ErrorInfo(-1, "无效授权请求"));
        } else {
            // Each failed condition reports its own error, and a missing client is checked before
            // an old API level.
            if (!iwxapi.isWXAppInstalled()) onCompleted.onError(new ErrorInfo(-1, "未安装客户端"));
            else if (iwxapi.getWXAppSupportAPI() < 553713665) onCompleted.onError(new ErrorInfo(-1, "不支持api"));
        }
    }

    //endregion

    //region 微博登录授权

    public static void loginWithWeibo(final FragmentActivity act, final AuthCallback onCompleted) {
        logger.debug("loginWithWeibo");
        new ThirdPartyApi(act).initWeibo(act);

        // A one-element array lets the anonymous delegate create the SsoHandler in onCreate and
        // reach it again from onActivityResult.
        final SsoHandler[] ssoHandler = new SsoHandler[]{null};
        LifecycleDelegate delegate = new LifecycleDelegate() {
            @Override
            public void onCreate(final LifeRecyclerActivity activity) {
                super.onCreate(activity);
                // The handler is built on the hosting LifeRecyclerActivity, so SSO results return
                // to that activity and its delegate.
                ssoHandler[0] = new SsoHandler(activity);

                Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(activity);
                // A stored token that is still valid skips authorization and goes straight to
                // fetching the profile.
                if (token.isSessionValid()) {
                    fetchWeiboUserInfo(token, onCompleted);
                    release();
                } else {
                    ssoHandler[0].authorize(new WbAuthListener() {
                        @Override
                        public void onSuccess(final Oauth2AccessToken token) {
                            if (token.isSessionValid()) {
                                // A valid new token is saved so that the next login can take the
                                // stored-token branch above.
                                AccessTokenKeeper.writeAccessToken(activity, token);
                                fetchWeiboUserInfo(token, onCompleted);
                            } else {
                                onCompleted.onError(new ErrorInfo(-1, "token失效"));
                            }
                            // release follows every outcome of authorization: success, invalid
                            // token, cancel or failure.
                            release();
                        }

                        @Override
                        public void cancel() {
                            onCompleted.onCancel();
                            release();
                        }

                        @Override
                        public void onFailure(WbConnectErrorMessage errorMessage) {
                            onCompleted.onError(new ErrorInfo(-1, errorMessage.getErrorMessage()));
                            release();
                        }
                    });
                }
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // The handler is null only before onCreate has run, and then the result is
                // dropped.
                if (ssoHandler[0] != null)
                    ssoHandler[0].authorizeCallBack(requestCode, resultCode, data);
            }
        };

        // The delegate reaches the new activity through a static field. If one is already pending,
        // this call starts nothing and onCompleted is not invoked.
        if (LifeRecyclerActivity.pendingDelegate == null) {
            LifeRecyclerActivity.pendingDelegate = delegate;

            Intent intent = new Intent(act, LifeRecyclerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        }
    }

    /**
     * 获取微博平台用户的授权信息
     *
     * @param token       令牌
     * @param onCompleted 回调一级接口
     */
    public static void fetchWeiboUserInfo(Oauth2AccessToken token, AuthCallback onCompleted) {
        logger.debug("getWeiboUserInfo");
        // Requests users/show with the token and uid as query parameters. WeiboUserInfoCallback
        // handles the reply and reports to onCompleted.
        HttpRequest request = HttpRequest.create(HttpMethod.GET, "https://api.weibo.com/2/users/show.json").addParam("access_token", token.getToken())
                .addParam("uid", token.getUid());

        request.getConfig().setAllowLoadDefaultCert(false);

        HttpDispatcher.send(request, new WeiboUserInfoCallback(onCompleted));
    }

    //endregion

    //region instagram授权

    public static void loginWithInstagram(final FragmentActivity act, final AuthCallback onCompleted) {
        logger.debug("loginWithInstagram");

        Set<String> scopes = new HashSet<>();
        // Only the basic scope is requested.
        scopes.add("basic");

        ActInstagramOauth.InstagramAuth auth = new ActInstagramOauth.InstagramAuth(instagramClientId, instagramRedirectUri, scopes);
        final Intent intent = new Intent(act, ActInstagramOauth.class);
        intent.putExtra("auth", auth);

        ResultFragment.attach(act, new LifecycleDelegate() {

            @Override
            public void onCreate(ResultFragment fragment) {
                this.fragment = fragment;
                logger.debug("onCreate LifeRecyclerFragment");

                // The OAuth activity is started from the fragment with request code 0, so its
                // result comes back to this delegate.
                fragment.startActivityForResult(intent, 0);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);

                // The result code decides the outcome: 200 with data fetches the profile from the
                // returned fetchUrl extra, -2 is a failure and -1 a cancel. Any other code reports
                // nothing to onCompleted.
                switch (resultCode) {
                    case 200: {
                        if (data != null) {
                            // 授权完成
                            fetchInstagramUserInfo(data.getStringExtra("fetchUrl"), onCompleted);
                        } else {
                            onCompleted.onError(new ErrorInfo(-1, "授权异常"));
                        }
                        break;
                    }
                    case -2:
                        onCompleted.onError(new ErrorInfo(-1, "授权失败"));
                        break;
                    case -1:
                        onCompleted.onCancel();
                        break;
                }

                // release runs after any result code, including ones the switch does not handle.
                release();
            }
        });
    }

    /**
     * 获取Ins平台用户的授权信息
     *
     * @param fetchUrl    访问url
     * @param onCompleted 回调一级接口
     */
    public static void fetchInstagramUserInfo(String fetchUrl, AuthCallback onCompleted) {
        logger.debug("getInstagramUserInfo");
        // The URL comes from the OAuth activity's result and is requested unchanged.
        // InstagramUserInfoCallback turns the reply into onCompleted's outcome.
        HttpRequest request = HttpRequest.create(HttpMethod.GET, fetchUrl);

        request.getConfig().setAllowLoadDefaultCert(false);

        HttpDispatcher.send(request, new InstagramUserInfoCallback(onCompleted));
    }

    //endregion

    public static void reset() {
    }

    public static void dispose() {
    }
}
