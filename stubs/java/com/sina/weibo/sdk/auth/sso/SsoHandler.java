// Stand-in for the Weibo SDK's SsoHandler: the Weibo app is absent here, so authorize answers
// onFailure with "Weibo is not installed".
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    public static final String MSG_NOT_INSTALLED = "Weibo is not installed";

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.onFailure(new WbConnectErrorMessage("-1", MSG_NOT_INSTALLED));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
