/*
 * Wraps the account endpoints under the "4.0/" prefix: sending and checking SMS codes, sign-up,
 * and login by phone and password, email, SMS code or third-party platform. It also covers profile
 * edits, phone and password changes, password reset, platform binding, logout and account
 * cancellation. Most methods build a URL with generateAPIUrl and a String parameter map, then hand
 * both to the inherited engine together with the caller's callback. Most calls that return a Muser
 * go through CallbackAdapter, which first stores that user in the NativeUser singleton. Every
 * password parameter is sent as EncryptKits.MD5 output, not as typed.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.tools.security.EncryptKits;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MSNSUser;
import com.evvimex.zishuo.model.Muser;
import com.evvimex.zishuo.model.NativeUser;
import unnamed.AppHelper;

import java.util.HashMap;
import java.util.Map;

public class SignUpHttpClient extends LocalHttpClientBase
{
	/**
	 * Passes the string "4.0/" to the base constructor, unlike the other clients in this package,
	 * and the ViewComponent constructor below also routes through here.
	 */
	public SignUpHttpClient(Context context, Handler handler)
	{
		super(context, handler, "4.0/");
	}

	public SignUpHttpClient(ViewComponent component)
	{
		this(component.getAppContext(), component.getHandler());
		// The two-argument constructor never receives the component, so it is assigned after
		// delegation; without this line the inherited component field keeps whatever the base
		// constructor left in it.
		this.component = component;
	}

	public void getDPPing(DefaultCallback callback)
	{
		// Delegates straight to the inherited getPing with no URL or parameters of its own.
		getPing(callback);
	}

	public void getSendVerifySms(String mobilephone, VoidCallback callback)
	{
		// Uses the engine overload without a CacheConfig, unlike the other SMS calls here, which
		// pass CacheStrategy.Disable.
		String url = generateAPIUrl("user/send_verify_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilephone));
		engine.get(url, params, callback);
	}

	public void getVerifySignUpSms(String mobilephone, String code, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/sms/verify");
		// Sends type "register" together with the phone and code; the VoidCallback only learns
		// success or failure, and no user is stored.
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("type", "register"),
				new KeyValuePair<>("mobilePhoneNumber", mobilephone),
				new KeyValuePair<>("smsCode", code));
		engine.get(config, url, params, callback);
	}

	public void getSignUp(String mobilePhoneNumber, String smsCode, String password, PojoCallback<Muser> registerTaskCallback)
	{
		// Sign-up sends the phone, SMS code and hashed password in one GET to "user/verify_sms".
		// Because the result goes through CallbackAdapter, NativeUser already holds the new
		// account when registerTaskCallback runs.
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/verify_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilePhoneNumber),
				new KeyValuePair<>("smsCode", smsCode),
				new KeyValuePair<>("password", EncryptKits.MD5(password, false)));
		CallbackAdapter callback = new CallbackAdapter(registerTaskCallback);
		engine.get(config, url, params, callback);
	}

	public void getLoginByPw(String mobilePhoneNumber, String password, PojoCallback<Muser> signInTaskCallback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/login");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilePhoneNumber),
				new KeyValuePair<>("password", EncryptKits.MD5(password, false)));
		// Same pattern as sign-up: on success the returned Muser is written to NativeUser first
		// and then forwarded.
		CallbackAdapter callback = new CallbackAdapter(signInTaskCallback);
		engine.get(config, url, params, callback);
	}

	public void getLoginByEmail(String email, String password, PojoCallback<Muser> callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/login_with_email");
		// The email and password are sent as given after hashing the password; an empty email is
		// not checked here.
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("email", email),
				new KeyValuePair<>("password", EncryptKits.MD5(password, false)));
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.get(config, url, params, adapter);
	}

	public void getLoginBySNS(String platformName, String openId, String unionId, String name, String avatar, String address, int gender, String token, PojoCallback<Muser> callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/sns");
		// All eight values are sent even when null or empty, unlike bindSNS, which drops an empty
		// unionId. Gender is sent as its decimal string, so 2 becomes "2".
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("platformName", platformName),
				new KeyValuePair<>("openId", openId),
				new KeyValuePair<>("unionId", unionId),
				new KeyValuePair<>("name", name),
				new KeyValuePair<>("avatar", avatar),
				new KeyValuePair<>("address", address),
				new KeyValuePair<>("gender", String.valueOf(gender)),
				new KeyValuePair<>("token", token));
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.get(config, url, params, adapter);
	}

	public void putUser(String name, String avatar, String sign, int gender,
	                    String birth, String region, PojoCallback<Muser> callback)
	{
		String url = generateAPIUrl("user");
		// Sends all six fields whatever their value, so empty strings reach the server as given;
		// putPartUser sends only the fields that are filled in. The returned Muser replaces the
		// NativeUser copy.
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("name", name),
				new KeyValuePair<>("avatar", avatar),
				new KeyValuePair<>("sign", sign),
				new KeyValuePair<>("gender", String.valueOf(gender)),
				new KeyValuePair<>("birth", birth),
				new KeyValuePair<>("region", region));
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.put(url, params, adapter);
	}

	/**
	 * 修改用户信息填空提交
	 */
	public void putPartUser(String name, String avatar, String sign, int gender,
	                        String birth, String region, PojoCallback<Muser> callback)
	{
		// Adds only non-empty strings and a gender of zero or more. For example, name "A", every
		// other string empty and gender -1 gives a map holding only name. If every field is empty,
		// the PUT still goes out with an empty map.
		String url = generateAPIUrl("user");
		HashMap<String, String> params = new HashMap<>();
		if (!TextUtils.isEmpty(name))
		{
			params.put("name", name);
		}
		if (!TextUtils.isEmpty(avatar))
		{
			params.put("avatar", avatar);
		}
		if (!TextUtils.isEmpty(sign))
		{
			params.put("sign", sign);
		}
		// A negative gender is treated as absent, while 0 and above are sent.
		if (gender >= 0)
		{
			params.put("gender", String.valueOf(gender));
		}
		if (!TextUtils.isEmpty(birth))
		{
			params.put("birth", birth);
		}
		if (!TextUtils.isEmpty(region))
		{
			params.put("region", region);
		}
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.put(url, params, adapter);
	}


	public void getSendLoginSms(String mobilephone, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		// SMS login runs in two steps: this call sends the code, then getLoginBySms submits it.
		String url = generateAPIUrl("user/send_login_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilephone));
		engine.get(config, url, params, callback);
	}

	public void getLoginBySms(String mobilePhoneNumber, String smsCode, PojoCallback<Muser> callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/login_with_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilePhoneNumber),
				new KeyValuePair<>("smsCode", smsCode));
		// On success the adapter stores the user in NativeUser before the caller's onSuccess runs.
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.get(config, url, params, adapter);
	}

	// 第三方登陆成功， 填充手机号绑定验证码
	public void postVerifyCode(String mobilephonenum, String verifyCode, PojoCallback<String> callback)
	{
		// Uses POST with a PojoCallback<String>, so no Muser is stored here; the installId
		// parameter is read from NativeUser at call time.
		String url = generateAPIUrl("user/mobile");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilephonenum),
				new KeyValuePair<>("smsCode", verifyCode),
				new KeyValuePair<>("installId", String.valueOf(NativeUser.getInstance().installId)));
		engine.post(url, params, callback);
	}

	// 发送验证码
	public void getSendIdentifySms(String mobilephone, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		// This call and getIdentifyCode form a send-then-check pair on the same phone number.
		String url = generateAPIUrl("user/send_identify_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilephone));
		engine.get(config, url, params, callback);
	}

	// 验证验证码
	public void getIdentifyCode(String mobilephone, String code, PojoCallback<String> callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/identify_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilephone),
				new KeyValuePair<>("smsCode", code));
		engine.get(config, url, params, callback);
	}

	// 当前登录用户向用户当前绑定的手机发送验证短信(用于更换手机时验证)
	public void getChangePhoneSend2Current(VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		// First of four steps for changing the phone: send a code to the current phone (this call,
		// with null parameters), check it with getChangePhoneVerifyCurrentSms, send a code to the
		// new number, then bind it with putChangePhoneChanged.
		String url = generateAPIUrl("user/send_check_owner_sms");
		engine.get(config, url, null, callback);
	}

	// 用户当前绑定的手机向服务器发送验证短信,以验证当前登录用户是否为当前手机拥有者
	public void getChangePhoneVerifyCurrentSms(String sms_code, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/verify_sms_check_owner");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("smsCode", sms_code));
		engine.get(config, url, params, callback);
	}

	// 验证通过后, 当前登录的用户向新手机发送验证短信
	public void getChangePhoneSend2New(String mobilephone, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/send_change_mobile_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", mobilephone));
		engine.get(config, url, params, callback);
	}

	// 新手机与系统绑定
	public void putChangePhoneChanged(String phone, String smscode, PojoCallback<Muser> callback)
	{
		// Final step of the phone change, sent as a PUT. The returned Muser passes through
		// CallbackAdapter, so NativeUser holds it afterwards.
		String url = generateAPIUrl("user/verify_sms_bind_new_mobile");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", phone),
				new KeyValuePair<>("smsCode", smscode));
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.put(url, params, adapter);
	}

	// 校验当前绑定手机登录密码
	public void getChangePwVerifyCurrent(String password, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		// Changing the password runs in two steps: this call checks the hashed current password,
		// then putChangePwChanged sends both the old and the new password.
		String url = generateAPIUrl("user/verify_password");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("password", EncryptKits.MD5(password, false)));
		engine.get(config, url, params, callback);
	}

	// 新密码改
	public void putChangePwChanged(String oldPassword, String newPassword, VoidCallback callback)
	{
		String url = generateAPIUrl("user/password");
		// Both passwords are hashed with the same EncryptKits.MD5(..., false) call used at login
		// and sign-up.
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("oldPassword", EncryptKits.MD5(oldPassword, false)),
				new KeyValuePair<>("newPassword", EncryptKits.MD5(newPassword, false)));
		engine.put(url, params, callback);
	}

	/**
	 * 找回密码， 发送短信验证码
	 */
	public void getResetPwSendSmsCode(String phone, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		// Reset runs in three steps: send the code (this call), verify it, then getResetPw sends
		// the phone and code again with the new hashed password.
		String url = generateAPIUrl("user/send_reset_password_sms");
		Map<String, String> params = KeyValuePair.convert2Map(new KeyValuePair<>("mobilePhoneNumber", phone));
		engine.get(config, url, params, callback);
	}

	/**
	 * 找回密码，验证短信
	 */
	public void getResetPwVerifySmsCode(String phone, String code, VoidCallback callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/verify_reset_password_sms");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", phone),
				new KeyValuePair<>("smsCode", code));
		engine.get(config, url, params, callback);
	}

	/**
	 * 重置新密码
	 */
	public void getResetPw(String phone, String code, String password, PojoCallback<Muser> callback)
	{
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		String url = generateAPIUrl("user/reset_password");
		Map<String, String> params = KeyValuePair.convert2Map(
				new KeyValuePair<>("mobilePhoneNumber", phone),
				new KeyValuePair<>("smsCode", code),
				new KeyValuePair<>("password", EncryptKits.MD5(password, false)));
		// The callback is passed directly rather than wrapped in CallbackAdapter, so this call
		// leaves NativeUser unchanged even though the result is a Muser.
		engine.get(config, url, params, callback);
	}

	// 设备信息
	public void postDeviceIds()
	{
		String url = generateAPIUrl("install");
		// Posts AppHelper.getDeviceInfo(context) as the parameters with a null callback, so the
		// caller receives neither result nor error.
		engine.post(url, AppHelper.getDeviceInfo(context), null);
	}

	/**
	 * 获取用户 绑定的信息
	 */
	public void getUserBindInfo(ArrayCallback<MSNSUser> callback)
	{
		String url = generateAPIUrl("user/account");
		CacheConfig config = CacheConfig.create(CacheStrategy.Disable);
		engine.get(config, url, null, callback);
	}

	/**
	 * 绑定第三方账户信息
	 */
	public void bindSNS(String platformName, String openId, String unionId, String name, String avatar, String address, int gender, String token,
	                    PojoCallback<MSNSUser> callback)
	{
		String url = generateAPIUrl("user/sns");
		// Uses a HashMap so an empty or null unionId can be left out, while the other values are
		// put even when null. It shares the "user/sns" path with getLoginBySNS but uses POST, and
		// its MSNSUser result is not stored in NativeUser.
		HashMap<String, String> params = new HashMap<>();
		params.put("platformName", platformName);
		params.put("openId", openId);
		if (!TextUtils.isEmpty(unionId))
		{
			params.put("unionId", unionId);
		}
		params.put("name", name);
		params.put("avatar", avatar);
		params.put("address", address);
		params.put("gender", String.valueOf(gender));
		params.put("token", token);
		engine.post(url, params, callback);
	}


	public void bindSNSV2(String authCode, PojoCallback<MSNSUser> callback)
	{
		String url = generateAPIUrl("user/bind/sns");
		HashMap<String, String> params = new HashMap<>();
		// Sends only the authorization code, with platformName fixed to "wxsession"; no profile
		// fields go with it.
		params.put("code", authCode);
		params.put("platformName", "wxsession");
		engine.post(url, params, callback);
	}

	/**
	 * 解绑第三方账户信息
	 */
	public void unBindSNS(String platformName, VoidCallback callback)
	{
		String url = generateAPIUrl("user/sns");
		HashMap<String, String> params = new HashMap<>();
		params.put("platformName", platformName);
		// Same "user/sns" path as bindSNS, but as a DELETE that carries only platformName.
		engine.delete(url, params, callback);
	}

	/**
	 * 微信登录[自有服务器中转]
	 */
	public void getWxLoginByService(String authCode, PojoCallback<Muser> callback)
	{
		String url = generateAPIUrl("user/login/sns");
		HashMap<String, String> params = new HashMap<>();
		// Same parameters as bindSNSV2 but sent by GET to "user/login/sns", and the Muser result
		// passes through CallbackAdapter.
		params.put("code", authCode);
		params.put("platformName", "wxsession");
		CallbackAdapter adapter = new CallbackAdapter(callback);
		engine.get(CacheConfig.create(CacheStrategy.Disable), url, params, adapter);
	}

	public void getLogout(Runnable callback)
	{
		// Sends installId to "user/logout" and runs callback once whether the request succeeds or
		// fails; a null callback is allowed.
		engine.get(CacheConfig.create(CacheStrategy.Disable),
				generateAPIUrl("user/logout"), KeyValuePair.convert2Map(new KeyValuePair<>("installId", NativeUser.getInstance().installId)), new VoidCallback()
				{
					@Override
					public void onSuccess()
					{
						if (callback != null)
						{
							callback.run();
						}
					}

					@Override
					public boolean onError(ClientError error)
					{
						if (callback != null)
						{
							callback.run();
						}
						// Returns true for any error, whereas CallbackAdapter returns whatever the
						// wrapped callback answers.
						return true;
					}
				});
	}

	public void putDisable(VoidCallback callback)
	{
		// Builds the URL with generateAPIUrlWithoutPrefix and the full path
		// "/v1/users/cancellation" instead of generateAPIUrl, and sends null parameters.
		engine.put(generateAPIUrlWithoutPrefix("/v1/users/cancellation"), null, callback);
	}

	/**
	 * On success, writes the user into NativeUser and then forwards it; on error, passes the error
	 * through and returns the wrapped callback's value. The wrapped callback must not be null,
	 * because both methods call it without a check.
	 */
	private class CallbackAdapter extends PojoCallback<Muser>
	{
		private final PojoCallback<Muser> callback;

		private CallbackAdapter(PojoCallback<Muser> signInTaskCallback)
		{
			this.callback = signInTaskCallback;
		}

		@Override
		public void onSuccess(Muser result)
		{
			// The singleton is updated first so that code run from callback.onSuccess already sees
			// the new user.
			NativeUser.getInstance().setUser(result);
			callback.onSuccess(result);
		}

		@Override
		public boolean onError(ClientError error)
		{
			return callback.onError(error);
		}
	}
}
