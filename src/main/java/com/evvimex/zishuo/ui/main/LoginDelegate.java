/*
 * Drives sign-in for a view component, either by SMS code or through a third-party platform whose
 * SDK results come back through the AuthListener methods. Platform credentials are sent to the
 * server through SignUpHttpClient. If the returned user has no avatar, putUser first uploads the
 * platform avatar. forward2Next and loginSuccess then report stats, sync push tags, post device
 * ids, store NativeUser, finish sign-in screens and notify Callback with true. The isBindWechat
 * flag switches onAuthComplete from login to account binding. The static logout and disable
 * methods clear the local user and finish activities that require USER or VIP access.
 */
package com.evvimex.zishuo.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.annotation.AccessPermissionHelper;
import com.selnelio.ui.base.ActivityBase;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.http.SignUpHttpClient;
import com.evvimex.zishuo.model.MSNSUser;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import unnamed.AppHelper;
import com.evvimex.zishuo.util.SocialHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

import third.social.LoginKit;
import third.social.SocialException;

public final class LoginDelegate implements SocialHelper.AuthListener {
    private static final Logcat LOGCAT = Logcat.obtain(LoginDelegate.class);

    /**
     * In the shown code this is only ever called with true, after a login or a WeChat bind
     * succeeds.
     */
    public interface Callback {
        void onLoginChanged(boolean loggedIn);
    }

    private ViewComponent component;
    private SignUpHttpClient httpClient;
    private Callback callback;

    public LoginDelegate(ViewComponent component, Callback callback) {
        this.component = component;
        this.callback = callback;
        // One client per delegate, built on the component's app context and handler.
        this.httpClient = new SignUpHttpClient(component.getAppContext(), component.getHandler());
    }

    public void loginByPlatform(Platform platform) {
        BaseDialog loadingDialog = component.showForceLoading("启动" + platform.getCnName() + "...");
        // If the "launching" dialog is still up after 2000 ms, it is dismissed where allowed;
        // onAuthComplete later shows its own loading dialog.
        loadingDialog.postDelayedIfShown(loadingDialog::dismissIfAllowed, 2000);
        SocialHelper.dispatchAuth(platform, component, this);
    }

    public void loginBySmsCode(String mobile, String smsCode) {
        component.showForceLoading("正在登录");
        httpClient.getLoginBySms(mobile, smsCode, new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                // The login type is set before forward2Next, so NativeUser.store() in loginSuccess
                // persists it.
                NativeUser.getInstance().setLoginType("phone");
                forward2Next(data);
            }

            @Override
            public boolean onError(ClientError e) {
                // Errors only hide the loading dialog; super decides the return value.
                component.hideLoading();
                return super.onError(e);
            }
        });
    }

    public void bindWechat() {
        // Set before auth starts, so onAuthComplete sends the WeChat code to the bind request
        // instead of logging in.
        isBindWechat = true;
        loginByPlatform(Platform.Wechat);
    }

    /**
     * When true, onAuthComplete binds with bindSNSV2(info.code) instead of logging in.
     */
    private boolean isBindWechat;

    @Override
    public void onAuthComplete(Platform platform, final LoginKit.AuthInfo info) {
        component.showForceLoading("登录中...");
        LOGCAT.e("onAuthComplete: " + platform);

        if (isBindWechat) {
            httpClient.bindSNSV2(info.code, new HttpClientBase.PojoCallback<MSNSUser>() {
                @Override
                public void onSuccess(MSNSUser data) {
                    // A successful bind only notifies the callback; it skips forward2Next, so no
                    // NativeUser store, stats or activity finishing happens.
                    component.hideLoading();
                    if (callback != null) callback.onLoginChanged(true);
                }

                @Override
                public boolean onError(ClientError e) {
                    component.hideLoading();
                    return super.onError(e);
                }
            });

        } else {
            // Platforms other than these three start no request and only hide the loading dialog.
            switch (platform) {
                case QQ:
                    qq(info);
                    break;
                case Wechat:
                    wechatV2(info);
                    break;
                case Sina:
                    weibo(info);
                    break;
                default:
                    component.hideLoading();
                    break;
            }
        }
    }

    @Override
    public void onAuthError(Platform platform, final SocialException e) {
        // Pings the server to tell clock skew apart from a plain auth failure. If the response has
        // no "date" key, no toast is shown at all.
        httpClient.getDPPing(new HttpClientBase.DefaultCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.containsKey("date")) {
                        String serverTimeString = jsonObject.getString("date");
                        // The server date is parsed in the device's default time zone.
                        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        long serverTime = sf.parse(serverTimeString).getTime();
                        long currentTime = System.currentTimeMillis();

                        // The threshold is 86,400,000 ms, one day. A gap of 90,000,000 ms (25 h)
                        // shows the clock-skew toast, while a gap of 3,600,000 ms shows the SDK's
                        // message and code.
                        if (Math.abs(serverTime - currentTime) > 86400000L) {
                            component.showToast("你的手机时间与服务器时间误差过大(S-1038)");
                        } else {
                            component.showToast("授权失败(" + e.msg + "，C-" + e.code + ")");
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure or malformed JSON falls back to the generic auth-failure
                    // toast.
                    component.showToast("授权失败(" + e.msg + "，C-" + e.code + ")");
                }
            }

            @Override
            public boolean onError(ClientError error) {
                component.showToast("授权失败(" + e.msg + "，C-" + e.code + ")");
                return super.onError(error);
            }
        });
        // Runs right away, without waiting for the ping response.
        component.hideLoading();
    }


    @Override
    public void onAuthCancel(Platform platform) {
        component.hideLoading();
    }

    private void wechat(final LoginKit.AuthInfo info) {
        // Sends the WeChat openid, uid and profile, and uploads the avatar only when the server
        // has none and the SDK supplied one.
        httpClient.getLoginBySNS(component.getAppContext().getString(R.string.account_type_we_chat),
                info.openid, info.uid, info.nickname, info.avatar, info.address, info.gender, "", new HttpClientBase.PojoCallback<Muser>() {
                    @Override
                    public void onSuccess(Muser data) {
                        component.hideLoading();
                        NativeUser.getInstance().setLoginType("wechat");
                        if (TextUtils.isEmpty(data.avatar) && !TextUtils.isEmpty(info.avatar)) {
                            initAvatar(info.avatar, data);
                        } else {
                            forward2Next(data);
                        }
                    }

                    @Override
                    public boolean onError(ClientError e) {
                        component.hideLoading();
                        return super.onError(e);
                    }
                });
    }

    private void wechatV2(final LoginKit.AuthInfo info) {
        // Sends only the authorization code; the server resolves the account from it.
        httpClient.getWxLoginByService(info.code, new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                component.hideLoading();
                NativeUser.getInstance().setLoginType("wechat");

                // Unlike wechat(), this calls initAvatar whenever the server avatar is empty, even
                // if info.avatar is empty too.
                if (TextUtils.isEmpty(data.avatar)) {
                    initAvatar(info.avatar, data);
                } else {
                    forward2Next(data);
                }
            }

            @Override
            public boolean onError(ClientError e) {
                component.hideLoading();
                return super.onError(e);
            }
        });
    }

    private void qq(final LoginKit.AuthInfo info) {
        // QQ and Weibo pass null for uid and, unlike the WeChat paths, set no login type.
        httpClient.getLoginBySNS(component.getAppContext().getString(R.string.account_type_qq),
                info.openid, null, info.nickname, info.avatar, info.address, info.gender, "", new HttpClientBase.PojoCallback<Muser>() {
                    @Override
                    public void onSuccess(Muser data) {
                        component.hideLoading();

                        if (TextUtils.isEmpty(data.avatar)) {
                            initAvatar(info.avatar, data);
                        } else {
                            forward2Next(data);
                        }
                    }

                    @Override
                    public boolean onError(ClientError e) {
                        component.hideLoading();
                        return super.onError(e);
                    }
                });
    }

    private void weibo(final LoginKit.AuthInfo info) {
        httpClient.getLoginBySNS(component.getAppContext().getString(R.string.account_type_sina),
                info.openid, null, info.nickname, info.avatar, info.address, info.gender, "", new HttpClientBase.PojoCallback<Muser>() {
                    @Override
                    public void onSuccess(Muser data) {
                        component.hideLoading();

                        if (TextUtils.isEmpty(data.avatar)) {
                            initAvatar(info.avatar, data);
                        } else {
                            forward2Next(data);
                        }
                    }

                    @Override
                    public boolean onError(ClientError e) {
                        component.hideLoading();
                        return super.onError(e);
                    }
                });
    }


    private void initAvatar(final String avatar, final Muser user) {
        // Re-sends the user's existing profile fields with only the avatar replaced.
        httpClient.putUser(user.name, avatar, user.sign, user.gender, user.birth, user.region, new HttpClientBase.PojoCallback<Muser>() {
            @Override
            public void onSuccess(Muser data) {
                forward2Next(data);
            }

            @Override
            public boolean onError(ClientError e) {
                // If the update fails, login still continues with the unmodified user, and the
                // error is reported as consumed by returning true.
                forward2Next(user);
                return true;
            }
        });
    }

    private void forward2Next(Muser data) {
        AppHelper.reportAppStats();
        AppHelper.syncPushTags();
        // After these reports, loginSuccess stores the user and notifies the callback.
        httpClient.postDeviceIds();

        loginSuccess();
    }

    private void loginSuccess() {
        component.hideLoading();
        NativeUser.getInstance().store();
        AppHelper.reportAppStats();
        AppHelper.syncPushTags();
        // Passes the "SIGN" and "USER" tags to AppHelper, then notifies the callback.
        AppHelper.finishActivities("SIGN", "USER");

        if (callback != null) {
            callback.onLoginChanged(true);
        }
    }

    /**
     * 退出登录
     */
    public static void logout(Context context, Runnable runnable) {
        // Passes a null handler; the logout request carries the runnable, while the local user is
        // cleared at once without waiting for the response.
        SignUpHttpClient httpClient = new SignUpHttpClient(context, null);
        httpClient.getLogout(runnable);
        NativeUser.getInstance().clear();

        for (ActivityBase activity : CoreApplication.getActivities()) {
            // An activity is finished if its class carries the USER permission, or if it is a
            // LocalActivityBase reporting USER or VIP.
            if (AccessPermissionHelper.hasPermission(activity.getClass(), "USER")) {
                activity.performFinish();
            } else if (activity instanceof LocalActivityBase) {
                LocalActivityBase localActivity = (LocalActivityBase) activity;

                if (localActivity.hasPermissions("USER") || localActivity.hasPermissions("VIP")) {
                    activity.performFinish();
                }
            }
        }
    }

    public static void disable(Context context, Runnable runnable) {
        // Does the same local cleanup as logout, but sends no server request.
        NativeUser.getInstance().clear();

        for (ActivityBase activity : CoreApplication.getActivities()) {
            if (AccessPermissionHelper.hasPermission(activity.getClass(), "USER")) {
                activity.performFinish();
            } else if (activity instanceof LocalActivityBase) {
                LocalActivityBase localActivity = (LocalActivityBase) activity;

                if (localActivity.hasPermissions("USER") || localActivity.hasPermissions("VIP")) {
                    activity.performFinish();
                }
            }
        }

        // The runnable runs synchronously, after every matching activity has been told to finish.
        runnable.run();
    }
}
