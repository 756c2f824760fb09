/*
 * Carries a Weibo web-view request's data through a Bundle. The full constructor builds the
 * request data and a transaction id from the current time. toBundle writes the data, a mapped type
 * code and the id, then lets the subclass add its fields. restoreState reads the data and id back
 * before handing over to onRestoreState.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.web.BaseWebViewRequestData;
import com.sina.weibo.sdk.web.WebRequestType;

public abstract class WebRequestBase {

	public BaseWebViewRequestData mRequestData;
	public Context mContext;
	public String _transaction;

	/**
	 * This leaves mRequestData null, so toBundle throws until restoreState has filled it.
	 */
	public WebRequestBase() {
		super();
	}

	/**
	 * 使用 BaseWebViewRequestData 初始化 mRequestData。
	 * 
	 * @param authInfo
	 *            AuthInfo 对象
	 * @param type
	 *            请求类型
	 */
	public WebRequestBase(AuthInfo authInfo, WebRequestType type, String tokenID, String redirectURL, String scope, Context context) {
		this(authInfo, type, tokenID, 0, redirectURL, scope, context);
	}

	/**
	 * 使用 BaseWebViewRequestData 初始化 mRequestData。
	 * 
	 * @param authInfo
	 *            AuthInfo 对象
	 * @param type
	 *            请求类型
	 * @param showTitleBar
	 *            显示 titleBar
	 */
	public WebRequestBase(AuthInfo authInfo, WebRequestType type, String tokenID, int
			showTitleBar, String redirectURL, String scope, Context context) {
		mRequestData = new BaseWebViewRequestData(authInfo, type, tokenID, showTitleBar, redirectURL, scope);
		mContext = context;
		// The transaction id is the construction time in milliseconds as a decimal string.
		_transaction = String.valueOf(System.currentTimeMillis());
	}

	/**
	 * 设置发送请求的上下文对象。
	 * 
	 * @param context
	 *            发送请求的上下文对象
	 */
	public void setContext(Context context) {
		this.mContext = context;
	}

	/**
	 * 将请求数据、请求类型和事务标识写入 bundle。
	 * 
	 * @return 写入数据后的 bundle
	 */
	public Bundle toBundle(Bundle bundle) {
		if (null == mRequestData) {
			throw new NullPointerException("构造方法错误，请使用全参数的构造方法构建");
		}
		bundle.putSerializable("base", mRequestData);

		// Type ordinals 0, 1 and 2 are written as 1, 2 and 0; any other ordinal writes no type
		// key.
		switch (mRequestData.getType().ordinal()) {
			case 0 :
				bundle.putInt("type", 1);
				break;
			case 1 :
				bundle.putInt("type", 2);
				break;
			case 2 :
				bundle.putInt("type", 0);
				break;
			default :
		}
		bundle.putString("_weibo_transaction", this._transaction);
		// The subclass hook runs last, so it can add keys and overwrite the base ones.
		fillBundle(bundle);
		return bundle;
	}

	public abstract void fillBundle(Bundle bundle);

	public abstract String getApiPath();

	/**
	 * The type int is not read back; the type comes from the restored request data.
	 */
	public void restoreState(Bundle data) {
		mRequestData = (BaseWebViewRequestData)data.getSerializable("base");
		_transaction = data.getString("_weibo_transaction");
		onRestoreState(data);
	}

	public abstract void onRestoreState(Bundle data);

	public void setCallback(WebRequestCallback callback) {
	}

	public boolean requiresLogin() {
		return false;
	}

	public BaseWebViewRequestData getRequestData() {
		return this.mRequestData;
	}

	public interface WebRequestCallback {
		public void onComplete(String jsonString);

		public void onError(String error);
	}
}
