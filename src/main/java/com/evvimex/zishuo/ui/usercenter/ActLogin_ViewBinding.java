/*
 * Binds the login screen's views to fields of an ActLogin and attaches a debouncing click listener
 * to each of five clickable views: close, the two login buttons and the two protocol links. The
 * constructor looks every view up under a root view and keeps the clickable ones so that unbind
 * can detach them. unbind then nulls the activity's view fields and removes the listeners. Binding
 * must happen after the layout is inflated, and unbind may run only once.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.player.ExoPlayerView;

import selnelio.venus.R;

import butterknife.internal.Utils;

public class ActLogin_ViewBinding implements Unbinder {

    public ActLogin target;
    /**
     * These are kept only so that unbind can remove the listeners; the two protocol views have no
     * field on the activity, only a click handler.
     */
    public View closeView, wechatView, phoneView, protocolUserView, protocolPrivacyView;

    @UiThread
    public ActLogin_ViewBinding(ActLogin target) {
        // The search root is the window's decor view, so the content view must already be set when
        // this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActLogin_ViewBinding(ActLogin target, View source) {
        this.target = target;

        View view;
        // The required lookup fails with the given description if the id is absent, and castView
        // checks the view's type before it is assigned to the field.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'close'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new CloseClickListener(this, target));
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'",
                ExoPlayerView.class);
        view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'loginByWx'");
        target.tvWechat = Utils.castView(view, R.id.tv_wechat, "field 'tvWechat'", TextView.class);
        wechatView = view;
        view.setOnClickListener(new WechatClickListener(this, target));
        target.tvLoginByWechat = Utils.findRequiredViewAsType(source, R.id.tv_login_by_wechat, "field 'tvLoginByWechat'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'loginByPhone'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        phoneView = view;
        view.setOnClickListener(new PhoneClickListener(this, target));
        target.tvLoginByPhone = Utils.findRequiredViewAsType(source, R.id.tv_login_by_phone, "field 'tvLoginByPhone'",
                TextView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'",
                CheckBox.class);
        view = Utils.findRequiredView(source, R.id.privacy_user, "method 'protocolUser'");
        protocolUserView = view;
        view.setOnClickListener(new ProtocolUserClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'protocolPrivacy'");
        protocolPrivacyView = view;
        view.setOnClickListener(new ProtocolPrivacyClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActLogin target = this.target;
        // The first call clears target before anything else, so a second unbind fails at this
        // check instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivClose = null;
        target.videoPlayer = null;
        target.tvWechat = null;
        target.tvLoginByWechat = null;
        target.tvPhone = null;
        target.tvLoginByPhone = null;
        target.checkbox = null;

        // Each listener holds its ActLogin, so detaching them keeps a retained view from keeping
        // the activity reachable.
        closeView.setOnClickListener(null);
        closeView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        phoneView.setOnClickListener(null);
        phoneView = null;
        protocolUserView.setOnClickListener(null);
        protocolUserView = null;
        protocolPrivacyView.setOnClickListener(null);
        protocolPrivacyView = null;
    }
}
