/*
 * Sends the user-account requests through the inherited engine: install report, wxsession login
 * and binding, SMS codes, mobile binding, profile updates, account cancellation, account fetch and
 * logout. Paths go through generateAPIUrl. Every GET except sendVerifySms disables caching with
 * CacheConfig.create(CacheStrategy.Disable). Every request that returns a Muser is wrapped in
 * UserResponseHandler, which stores the user in NativeUser before the caller's callback runs. Each
 * method only starts its request; the outcome reaches the caller through the callback it passed.
 */
package unnamed;

import com.selnelio.tools.http.client.ClientError;

import com.selnelio.ui.base.ViewComponent;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.dao.http.HttpClientBase.DefaultCallback;
import com.selnelio.dao.http.HttpClientBase.PojoCallback;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.dao.http.HttpClientBase.VoidCallback;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MSNSUser;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;

import java.util.HashMap;
import java.util.Map;

public class UserHttpClient extends LocalHttpClientBase {
    public UserHttpClient(@NonNull Context context, Handler handler) {
        // The "4.0/" string is the API prefix that this client hands to its base class.
        super(context, handler, "4.0/");
    }

    public UserHttpClient(@NonNull ViewComponent host) {
        this(host.getAppContext(), host.getHandler());
        // The host is also kept as component; the Context constructor does not set this field.
        this.component = host;
    }

    public void reload(DefaultCallback callback) {
        // A reload is just a ping that reports to the same callback.
        getPing(callback);
    }

    /**
     * 上报设备安装信息
     */
    public void reportInstall() {
        // This method takes no callback and passes null, so its caller has no way to learn whether
        // the post succeeded.
        engine.post(generateAPIUrl("install"), AppHelper.getDeviceInfo(context), null);
    }

    /**
     * 使用微信授权 code 登录
     *
     * @param code
     */
    public void loginWithSns(@NonNull String code, PojoCallback<Muser> callback) {
        String url = generateAPIUrl("user/login/sns");
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("platformName", "wxsession");
        // The callback is wrapped so that a successful login also becomes the local NativeUser.
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, params, new UserResponseHandler(callback));
    }

    /**
     * 解除第三方账号绑定
     */
    public void deleteSnsBinding(String platform, @NonNull VoidCallback callback) {
        String url = generateAPIUrl("user/sns");
        Map<String, String> params = new HashMap<>();
        params.put("platformName", platform);
        // Here the platform comes from the caller, unlike the fixed "wxsession" used by login and
        // binding.
        engine.delete(url, params, callback);
    }

    /**
     * 将微信授权 code 传递给服务器, 绑定第三方账号
     */
    public void bindSns(String openId, @NonNull PojoCallback<MSNSUser> callback) {
        String url = generateAPIUrl("user/bind/sns");
        Map<String, String> params = new HashMap<>();
        // The openId argument is sent under the key "code", the same key loginWithSns uses for the
        // WeChat auth code.
        params.put("code", openId);
        params.put("platformName", "wxsession");
        engine.post(url, params, callback);
    }

    /**
     * 绑定手机号码
     *
     * @param mobileNumber 手机号码
     * @param smsCode      短信验证码
     */
    public void bindMobile(@NonNull String mobileNumber, @NonNull String smsCode, PojoCallback<String>
            callback) {
        // installId is read from the NativeUser singleton at call time and sent as a string.
        engine.post(generateAPIUrl("user/mobile"), KeyValuePair.convert2Map(new KeyValuePair<>("mobilePhoneNumber",
                mobileNumber), new KeyValuePair<>("smsCode", smsCode), new KeyValuePair<>(
                "installId", String.valueOf(NativeUser.getInstance().installId))), callback);
    }

    /**
     * 更新用户的资料
     */
    public void updateProfileWithPairs(String name, String avatar, String sign, int gender, String birth, String region, PojoCallback<Muser> callback) {
        // All six fields go into the request map whatever their values, and gender is converted
        // with String.valueOf, so 1 is sent as "1". To send only the filled fields, use
        // updateProfile.
        engine.put(generateAPIUrl("user"), KeyValuePair.convert2Map(new KeyValuePair<>("name", name),
                new KeyValuePair<>("avatar", avatar),
                new KeyValuePair<>("sign", sign),
                new KeyValuePair<>("gender", String.valueOf(gender)),
                new KeyValuePair<>("birth", birth),
                new KeyValuePair<>("region", region)), new UserResponseHandler(callback));
    }

    /**
     * 更新用户的资料, 只提交非空的字段
     */
    public void updateProfile(String name, String avatar, String sign, int gender, String birth, String region, PojoCallback<Muser> callback) {
        // A string field is added only when it is neither null nor "", so an unset field leaves
        // its key out of the request.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(sign)) {
            params.put("sign", sign);
        }
        // A negative gender means it was not given: -1 is skipped, while 0 is sent as "0".
        if (gender >= 0) {
            params.put("gender", String.valueOf(gender));
        }
        if (!TextUtils.isEmpty(birth)) {
            params.put("birth", birth);
        }
        if (!TextUtils.isEmpty(region)) {
            params.put("region", region);
        }
        // The PUT is sent even when every field was skipped, in which case the map is empty.
        engine.put(generateAPIUrl("user"), params, new UserResponseHandler(callback));
    }

    /**
     * 发送用户登录短信验证码
     */
    public void sendLoginSms(String mobileNumber, VoidCallback callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/send_login_sms"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("mobilePhoneNumber", mobileNumber)
                ), callback);
    }

    /**
     * 使用手机号码短信登录
     */
    public void loginWithSms(String mobileNumber, String smsCode, PojoCallback<Muser> callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/login_with_sms"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("mobilePhoneNumber", mobileNumber),
                        new KeyValuePair<>("smsCode", smsCode)
                ), new UserResponseHandler(callback));
    }

    /**
     * 发送验证短信
     */
    public void sendVerifySms(@NonNull String mobileNumber, VoidCallback callback) {
        // Unlike the other SMS requests, this GET passes no CacheConfig, so it takes the engine's
        // default caching.
        engine.get(generateAPIUrl("user/send_verify_sms"), KeyValuePair.convert2Map(
                new KeyValuePair<>("mobilePhoneNumber", mobileNumber)
        ), callback);
    }

    /**
     * 校验当前的短信是否是自己的
     */
    public void verifySmsOwner(@NonNull String smsCode, VoidCallback callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/verify_sms_check_owner"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("smsCode", smsCode)
                ), callback);
    }

    /**
     * 发送校验本人身份的短信
     */
    public void sendCheckOwnerSms(VoidCallback callback) {
        // The parameters are null, so no phone number is sent with this request.
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/send_check_owner_sms"), null, callback);
    }

    /**
     * 发送身份验证短信
     */
    public void sendIdentifySms(@NonNull String mobileNumber, VoidCallback callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/send_identify_sms"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("mobilePhoneNumber", mobileNumber)
                ), callback);
    }

    /**
     * 验证通过后获取返回字符串
     */
    public void identifySms(@NonNull String mobileNumber, @NonNull String smsCode, PojoCallback<String> callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/identify_sms"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("mobilePhoneNumber", mobileNumber),
                        new KeyValuePair<>("smsCode", smsCode)
                ), callback);
    }

    /**
     * 验证短信并绑定新手机号
     */
    public void bindNewMobile(@NonNull String identify, @NonNull String smsCode,
                              @NonNull PojoCallback<Muser> callback) {
        // The identify argument is sent as mobilePhoneNumber, and the returned user is stored
        // locally through UserResponseHandler.
        engine.put(generateAPIUrl("user/verify_sms_bind_new_mobile"), KeyValuePair.convert2Map(
                new KeyValuePair<>("mobilePhoneNumber", identify),
                new KeyValuePair<>("smsCode", smsCode)
        ), new UserResponseHandler(callback));
    }

    /**
     * 发送更换手机号验证码
     */
    public void sendChangeMobileSms(@NonNull String mobileNumber, VoidCallback callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/send_change_mobile_sms"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("mobilePhoneNumber", mobileNumber)
                ), callback);
    }

    /**
     * 注销账户
     */
    public void cancelAccount(VoidCallback callback) {
        // Uses the host alone with its own /v1 path instead of the API prefix.
        engine.put(generateAPIUrlWithoutPrefix("/v1/users/cancellation"), null, callback);
    }

    /**
     * 获取账户绑定
     */
    public void fetchAccount(@NonNull PojoCallback<MSNSUser> callback) {
        String url = generateAPIUrl("user/account");
        engine.get(CacheConfig.create(CacheStrategy.Disable), url, null, callback);
    }

    /**
     * 用户退出登录, 无论成功失败都会执行回调
     */
    public void logout(final Runnable callback) {
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("user/logout"),
                KeyValuePair.convert2Map(
                        new KeyValuePair<>("installId", NativeUser.getInstance().installId)
                ), new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        // The runnable runs on success and on error alike, and a null runnable is
                        // allowed in both paths.
                        if (null != callback) {
                            callback.run();
                        }
                    }

                    @Override
                    public boolean onError(ClientError error) {
                        if (null != callback) {
                            callback.run();
                        }
                        return true;
                    }
                });
    }

    /**
     * 返回用户信息的回调, 成功时更新本地用户
     */
    public class UserResponseHandler extends PojoCallback<Muser> {

        /**
         * This is the caller's callback; it must not be null, because both paths call it without a
         * check.
         */
        private final PojoCallback<Muser> delegate;

        public UserResponseHandler(PojoCallback<Muser> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSuccess(@NonNull Muser response) {
            // 更新本地用户信息
            NativeUser.getInstance().setUser(response);
            // The local user is updated before the caller's onSuccess runs, so the caller already
            // finds the new user in NativeUser.
            delegate.onSuccess(response);
        }

        @Override
        public boolean onError(ClientError error) {
            // Errors go straight to the caller, and the local user is left as it was.
            return delegate.onError(error);
        }
    }
}
