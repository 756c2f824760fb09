// Stand-in for the MeiPai share SDK's API interface (MeipaiApiImpl in the tree implements it).
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;

public interface IMeipaiAPI {
    boolean handleIntent(Intent data, IMeipaiAPIEventHandler eventHandler);

    boolean isMeipaiAppInstalled();

    boolean isMeipaiAppSupportAPI();

    String getMeipaiAppInstallUrl();

    boolean sendRequest(Activity activity, BaseRequest request);

    void setIErrorCallbackInterface(IErrrorCallback callback);
}
