/*
 * Hosts a FragWebView inside this activity. preLoad reads the launch arguments first. setupView
 * then copies url, title, config and backable into a new fragment and adds it to the frameContent
 * container. getLayoutRes supplies the layout the activity uses.
 */
package com.evvimex.zishuo.ui.webview;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;

public class ActInternalBrowser extends LocalActivityBase {

    @Override
    public void preLoad(Bundle args) {
        super.preLoad(args);
        // backable defaults to true, so the flag mask is applied only when the caller passes false
        // explicitly.
        if (!getArgument("backable", true)) {
            applyFlagMask(new int[]{65536});
        }
        new Matrix();
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        superCalled = true;
        String url = getArgument("url", "");
        String title = getArgument("title");
        WebSession config = getArgument("config");

        FragmentTransaction transaction = getTheFragmentManager().beginTransaction();
        // The same default of true is used here, so the fragment and the flag mask in preLoad
        // agree on a missing argument.
        boolean backable = getArgument("backable", true);

        FragWebView fragWebView = new FragWebView();
        fragWebView.putArgument("url", url);
        fragWebView.putArgument("title", title);
        fragWebView.putArgument("config", config);
        fragWebView.putArgument("backable", backable);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but then
        // this add can be lost when the activity is restored.
        transaction.add(R.id.frameContent, fragWebView).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_internal_browser;
    }

}
