package com.evvimex.zishuo.ui.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class PrivacyDialog_ViewBinding implements Unbinder {

    public PrivacyDialog target;

    public View agreeView;
    public View noAgreeView;

    @UiThread
    public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source,
                2131231688, "field 'tvAgree' and method 'clickAgree'");
        target.tvAgree = Utils.findRequiredViewAsType(view,
                2131231688, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new AgreeClickListener(this, target));
        view = Utils.findRequiredView(source,
                2131231774, "field 'tvNoAgree' and method 'clickNoAgree'");
        target.tvNoAgree = Utils.findRequiredViewAsType(view,
                2131231774, "field 'tvNoAgree'", TextView.class);
        noAgreeView = view;
        view.setOnClickListener(new NoAgreeClickListener(this, target));
        target.tvBrief = Utils.findRequiredViewAsType(source,
                2131231700, "field 'tvBrief'", TextView.class);
        target.svLayout = Utils.findRequiredViewAsType(source,
                2131231297, "field 'svLayout'", ScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAgree = null;
        target.tvNoAgree = null;
        target.tvBrief = null;
        target.svLayout = null;

        agreeView.setOnClickListener(null);
        agreeView = null;

        noAgreeView.setOnClickListener(null);
        noAgreeView = null;
    }
}
