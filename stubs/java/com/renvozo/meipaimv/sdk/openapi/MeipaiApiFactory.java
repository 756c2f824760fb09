// Stand-in for the MeiPai share SDK's API factory: hands out the tree's MeipaiApiImpl.
package com.renvozo.meipaimv.sdk.openapi;

import android.content.Context;

public class MeipaiApiFactory {
    private final String appId;

    public MeipaiApiFactory(Context context) {
        this.appId = "";
    }

    public IMeipaiAPI create(Context context) {
        return new MeipaiApiImpl(context, appId, true);
    }
}
