/*
 * Drives user login for a screen, either by SMS code or through a third-party platform, and runs
 * the shared post-login steps. Social logins call SocialHelper.login with this object as the
 * AuthCallback. onComplete then either binds the account (when loginWithWechat set wechatLogin) or
 * calls the server login. A successful SMS login ends in finishLogin, which stores the user, asks
 * AppHelper to finish SIGN and USER activities and reports true to the LoginCallback. The static
 * logout methods clear NativeUser and finish user-related activities.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.Platform;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.http.SignUpHttpClient;
import com.evvimex.zishuo.model.MSNSUser;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import com.evvimex.zishuo.util.SocialHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SocialLoginHelper implements SocialHelper.AuthCallback {

    public static final Logger2 LOG = new Logger2(SocialLoginHelper.class.getSimpleName());
    public ViewComponent view;
    public LoginCallback callback;
    public SignUpHttpClient userService;
    /**
     * Set only by loginWithWechat and never reset here, so once it is true, every later onComplete
     * on this helper takes the bind branch.
     */
    public boolean wechatLogin;

    public SocialLoginHelper(@NonNull ViewComponent view, LoginCallback callback) {
        this.view = view;
        this.callback = callback;
        this.userService = new SignUpHttpClient(view.getAppContext(), view.getHandler());
    }

    /**
     * The user argument is not used; success always runs the same finishLogin sequence.
     */
    public static void handleLoginSuccess(SocialLoginHelper helper, Muser user) {
        helper.finishLogin();
    }

    public void startSocialLogin(Platform platform) {
        BaseDialog dialog = view.showForceLoading("启动" + platform.getCnName() + "...");
        // Cancels the loading dialog after 2 seconds (2 * 1000 ms) if it is still shown and
        // cancelling is allowed.
        dialog.postDelayedIfShown(dialog::cancelIfAllowed, 2 * 1000);
        SocialHelper.login(platform, view, this);
    }

    public void loginWithPhone(@NonNull String phone, @NonNull String authCode) {
        view.showForceLoading("正在登录");
        userService.getLoginBySms(phone, authCode, new HttpClientBase.PojoCallback<Muser>() {

            @Override
            public boolean onError(ClientError error) {
                view.hideLoading();
                return false;
            }

            @Override
            public void onSuccess(@NonNull Muser user) {
                // Set before finishLogin calls store() on the same NativeUser instance.
                NativeUser.getInstance().setLoginType("phone");
                handleLoginSuccess(SocialLoginHelper.this, user);
            }
        });
    }

    public void loginWithWechat() {
        wechatLogin = true;
        startSocialLogin(Platform.Wechat);
    }

    /**
     * Posts device ids, hides the loading dialog, persists NativeUser and finishes SIGN and USER
     * activities, then reports true. Stats reporting and push-tag sync run both before and after
     * the store.
     */
    public final void finishLogin() {
        AppHelper.reportAppStats();
        AppHelper.syncPushTags();
        userService.postDeviceIds();
        view.hideLoading();
        NativeUser.getInstance().store();
        AppHelper.reportAppStats();
        AppHelper.syncPushTags();
        AppHelper.finishActivities(new String[]{"SIGN", "USER"});
        if (null != callback) {
            callback.onResult(true);
        }
    }

    @Override
    public void onComplete(Platform platform, @NonNull ThirdPartyLogin.AuthResult result) {
        view.showForceLoading("登录中...");
        LOG.error("onAuthComplete: " + result.toString());
        // The bind branch reports true directly and never calls finishLogin, so NativeUser is not
        // stored on this path.
        if (wechatLogin) {
            userService.bindSNSV2(result.nickname, new HttpClientBase.PojoCallback<MSNSUser>() {
                @Override
                public void onSuccess(@NonNull MSNSUser serializable) {
                    complete();
                }

                public void complete() {
                    view.hideLoading();
                    if (null != callback) {
                        callback.onResult(true);
                    }
                }

                @Override
                public boolean onError(ClientError error) {
                    view.hideLoading();
                    return false;
                }
            });
        } else if (platform.ordinal() == 12) {
            // Only the platform whose ordinal is 12 reaches the server login. Any other non-WeChat
            // platform only hides the loading dialog.
            userService.getWxLoginByService(result.nickname, new SnsLoginCallback(this, result));
        } else {
            view.hideLoading();
        }
    }

    @Override
    public void onError(Platform platform, ErrorInfo errorInfo) {
        // Pings the server for its time so a clock mismatch can be reported instead of the raw
        // authorization error.
        userService.getDPPing(new HttpClientBase.DefaultCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject data = JSON.parseObject(response);
                    // A response without a date key shows no toast at all.
                    if (data.containsKey("date")) {
                        String remoteDate = data.getString("date");
                        // A date that does not match the pattern throws, and the catch below shows
                        // the authorization-error toast.
                        Date remoteDateDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(remoteDate);
                        long remoteDateLong = remoteDateDate.getTime();
                        long localDateLong = System.currentTimeMillis();
                        // 24 * 60 * 60 * 1000 is one day in milliseconds. For example, a server
                        // clock 2 days ahead gives 172,800,000 ms, which is over the limit, so the
                        // clock toast is shown.
                        if (Math.abs(remoteDateLong - localDateLong) > 24 * 60 * 60 * 1000) {
                            view.showToast("你的手机时间与服务器时间误差过大(S-1038)");
                        } else {
                            view.showToast("授权失败(" + errorInfo.message + "，C-" + errorInfo.code + ")");
                        }
                    }
                } catch (Exception e) {
                    view.showToast("授权失败(" + errorInfo.message + "，C-" + errorInfo.code + ")");
                }
            }

            @Override
            public boolean onError(ClientError error) {
                view.showToast("授权失败(" + errorInfo.message + "，C-" + errorInfo.code + ")");
                return false;
            }
        });
        // Runs immediately, without waiting for the ping; any toast comes later from the callback.
        view.hideLoading();
    }

    @Override
    public void onCancel(Platform platform) {
        view.hideLoading();
    }

    /**
     * Sends the logout request and clears local state without waiting for its result. It then
     * finishes every open activity tagged USER, plus LocalActivityBase activities tagged VIP.
     */
    public static void logout(@NonNull Context context, Runnable callback) {
        new SignUpHttpClient(context, null).getLogout(callback);
        NativeUser.getInstance().clear();
        for (ActivityBase activity : ApplicationBase.getActivities()) {
            if (AnnotationValues.hasAllValues(activity.getClass(), "USER")) {
                activity.performFinish();
            } else if (activity instanceof LocalActivityBase
                    && (AnnotationValues.hasAllValues(activity.getClass(), "USER")
                    || AnnotationValues.hasAllValues(activity.getClass(), "VIP"))) {
                activity.performFinish();
            }
        }
    }

    /**
     * Does the same local cleanup as logout but sends no server request. The callback runs
     * synchronously at the end and must be non-null.
     */
    public static void logoutWithCallback(Runnable callback) {
        NativeUser.getInstance().clear();
        for (ActivityBase activity : ApplicationBase.getActivities()) {
            if (AnnotationValues.hasAllValues(activity.getClass(), "USER")) {
                activity.performFinish();
            } else if (activity instanceof LocalActivityBase
                    && (AnnotationValues.hasAllValues(activity.getClass(), "USER")
                    || AnnotationValues.hasAllValues(activity.getClass(), "VIP"))) {
                activity.performFinish();
            }
        }
        callback.run();
    }

    /**
     * Nothing in this class reports false.
     */
    public interface LoginCallback {
        void onResult(boolean result);
    }

}
