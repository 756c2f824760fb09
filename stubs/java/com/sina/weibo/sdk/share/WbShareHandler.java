// Stand-in for the Weibo SDK's share handler: the Weibo app is absent here, so it supports no share
// message (supportMulti answers false) and shareMessage sends nothing.
package com.sina.weibo.sdk.share;

import android.app.Activity;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    public WbShareHandler(Activity activity) {
    }

    public boolean registerApp() {
        return false;
    }

    public boolean supportMulti() {
        return false;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
    }
}
