/*
 * Sends share requests to an external app and turns its returned Intents into responses. The
 * constructor reads a support record, an API level and a package name, from a content provider.
 * Each send or reply first runs checkValid, which requires three things: the app is installed and
 * its signature validates, it reports an API level above 41, and the cached package name passes a
 * signature check against a fixed string. sendRequest adds details of the calling app to the
 * serialized request and starts an explicit share action. handleIntent accepts only Intents whose
 * package and signature extras match. Validation failures are logged and passed to the optional
 * error callback.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageResponse;
import com.renvozo.meipaimv.sdk.utils.MPLog;
import com.renvozo.meipaimv.sdk.utils.SignatureUtil;

public class MeipaiApiImpl implements IMeipaiAPI {

	/**
	 * This is an exclusive floor: the provider's level must be strictly greater, so 41 is rejected
	 * and 42 passes.
	 */
	private static final int MP_SUPPORT_API = 41;
	private static final String CONSTNT_SUPPORT_API = "support_api";
	private static final String CONSTNT_SUPPORT_PAK = "package_name";

	private Context context;
	private boolean checkSignature;
	private IErrrorCallback errorCallback;
	private String appId;
	/**
	 * Cached once at construction and used only for the package name in checkValid.
	 * isMeipaiAppSupportAPI queries the provider again on every call. The field is null when the
	 * provider gave no usable row.
	 */
	private Pair<Integer, String> supportInfo;

	public MeipaiApiImpl(Context context, String appId, boolean checkSignature) {
		// Keeps the application context rather than the caller's, so a passed Activity is not held
		// by this instance.
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.checkSignature = checkSignature;
		// Queries with the caller's context. A null result is only logged, and checkValid later
		// passes a null package name to the signature check.
		this.supportInfo = getSupportApi(context);
		if (this.supportInfo == null) {
			MPLog.e("support info is null");
		}
	}

	/**
	 * 返回 美拍中的结果
	 */
	public boolean handleIntent(Intent data, IMeipaiAPIEventHandler eventHandler) {
		// Returns true only for command type 1 after every check passes. Missing extras, an empty
		// transaction, a wrong package or signature extra, any other command type, or a failed
		// validation all give false.
		if ((data != null) && (data.getExtras() != null)) {
			Bundle bundle = data.getExtras();
			int commandType = bundle.getInt("mp_command_type");
			String transaction = bundle.getString("mp_transaction");
			String momoPakName = bundle.getString("mp_package_name");
			String sign = bundle.getString("mp_signature");
			if (TextUtils.isEmpty(transaction)) {
				return false;
			}
			if (!("com.renvozo.meipaimv".equals(momoPakName))) {
				return false;
			}
			// 校验签名，确认结果来自美拍
			if (!("8e1d5ad9ea79e1b3068afa19c8e07ebe".equals(sign))) {
				return false;
			}

			try {
				// Runs after the extras checks. A validation failure here also fires the error
				// callback, while bad extras return false without any callback.
				checkValid();
				switch (commandType) {
				case 1:
					MeipaiSendMessageResponse sendMessageResponse = new MeipaiSendMessageResponse();
					// The handler is optional. The Intent counts as handled even when no handler
					// is given.
					sendMessageResponse.fromBundle(data.getExtras());
					if (eventHandler != null) {
						eventHandler.onResponse(sendMessageResponse);
					}
					return true;
				}
			} catch (MeipaiSdkException e) {
				MPLog.e(e.getMessage());
				callErrorBack(e.getMessage());
				return false;
			}
		}
		return false;
	}

	public boolean isMeipaiAppInstalled() {
		try {
			// Counts as installed only if the package is found and SignatureUtil accepts its
			// signatures under the constructor's checkSignature flag. An unknown package gives
			// false.
			PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo("com.renvozo.meipaimv", PackageManager.GET_SIGNATURES);
			if (packageInfo == null) {
				return false;
			}
			return SignatureUtil.validateAppSignature(this.context, packageInfo.signatures, this.checkSignature);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean isMeipaiAppSupportAPI() {
		Pair<Integer, String> supportApi = getSupportApi(this.context);
		return (supportApi != null) && ((supportApi.first > MP_SUPPORT_API));
	}

	public String getMeipaiAppInstallUrl() {
		return null;
	}

	public boolean sendRequest(Activity activity, BaseRequest baseRequest) {

		// Bad arguments return false without touching the error callback. Only checkValid failures
		// are reported through it.
		if ((activity == null) || (baseRequest == null) || (!baseRequest.checkArgs())) {
			return false;
		}

		try {
			checkValid();
		} catch (MeipaiSdkException e) {
			MPLog.e(e.getMessage());
			callErrorBack(e.getMessage());
			return false;
		}

		Bundle bundle = new Bundle();
		// The request writes its own keys first. The caller's package, label, appId, SDK version
		// and keystore signature are then put into the same bundle, so they replace any request
		// key with the same name.
		baseRequest.toBundle(bundle);
		Intent intent = new Intent();
		bundle.putString("3trd_package_name", activity.getApplicationContext().getPackageName());
		bundle.putString("3trd_app_name", getAppName(activity));
		bundle.putString("3trd_app_key", this.appId);
		bundle.putString("meipai_sdk_version_name", "1.0.0");
		bundle.putInt("meipai_sdk_version_code", 100);
		bundle.putString("3trd_keystore_signature", SignatureUtil.getCurAppSignature(activity));
		intent.setAction("com.renvozo.mp.sdk.action.ACTION_SHARE");
		// Action and package together make the Intent explicit. If no activity handles it, the
		// exception is logged and sendRequest returns false.
		intent.setPackage("com.renvozo.meipaimv");
		intent.putExtras(bundle);
		try {
			activity.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			MPLog.e(e.getMessage());
		}
		return false;
	}

	@Override
	public void setIErrorCallbackInterface(IErrrorCallback error) {
		this.errorCallback = error;
	}

	private static final String getAppName(Context context) {
		PackageManager pm = context.getApplicationContext().getPackageManager();
		ApplicationInfo appInfo = null;
		try {
			appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return (String) pm.getApplicationLabel(appInfo);
	}

	private boolean checkValid() throws MeipaiSdkException {
		if (!isMeipaiAppInstalled()) {
			throw new MeipaiSdkException("meipai application is not installed");
		}

		if (!isMeipaiAppSupportAPI()) {
			throw new MeipaiSdkException("meipai current version do not support share api");
		}

		// Uses the package name cached at construction, not a fresh query, and passes null when
		// the provider returned nothing.
		if (!SignatureUtil.checkSignature(this.context, this.supportInfo != null ? this.supportInfo.second : null, "8e1d5ad9ea79e1b3068afa19c8e07ebe")) {
			throw new MeipaiSdkException("meipai signature is incorrect");
		}

		return true;
	}

	/**
	 * Reads only the first row of the support query. It returns null when the resolver returns no
	 * cursor, the cursor is empty, the level is not positive or the package name is empty.
	 * Whenever a cursor was returned, it is closed in the finally block.
	 */
	public synchronized final Pair<Integer, String> getSupportApi(Context context) {
		Uri uri = Uri.parse("content://com.meipai.sdkProvider/query/support");
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		if (null != cursor) {
			try {
				int apiColumn = cursor.getColumnIndex(CONSTNT_SUPPORT_API);
				int packageColumn = cursor.getColumnIndex(CONSTNT_SUPPORT_PAK);
				if (cursor.moveToFirst()) {
					int supportApi = cursor.getInt(apiColumn);
					String packageName = cursor.getString(packageColumn);
					if ((supportApi > 0) && (!TextUtils.isEmpty(packageName))) {
						return new Pair<Integer, String>(supportApi, packageName);
					}
				}
			} finally {
				cursor.close();
			}
		}

		return null;
	}

	private void callErrorBack(String errorMsg) {
		if (this.errorCallback != null) {
			this.errorCallback.errorCall(errorMsg);
		}
	}
}
