package com.evvimex.zishuo.ui.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewBinder2;

public class PrivacyDialog_ViewBinding implements Unbinder {

    public PrivacyDialog target;

    public View agreeView;
    public View noAgreeView;

    @UiThread
    public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
        this.target = target;

        View view;
        view = ViewBinder2.findRequiredView(source,
                2131231688, "field 'tvAgree' and method 'clickAgree'");
        target.tvAgree = ViewBinder2.findRequiredViewAsType(view,
                2131231688, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new AgreeClickListener(this, target));
        view = ViewBinder2.findRequiredView(source,
                2131231774, "field 'tvNoAgree' and method 'clickNoAgree'");
        target.tvNoAgree = ViewBinder2.findRequiredViewAsType(view,
                2131231774, "field 'tvNoAgree'", TextView.class);
        noAgreeView = view;
        view.setOnClickListener(new NoAgreeClickListener(this, target));
        target.tvBrief = (TextView) ViewBinder2.findRequiredViewAsType(source,
                2131231700, "field 'tvBrief'", "android.widget.TextView");
        target.svLayout = (ScrollView) ViewBinder2.findRequiredViewAsType(source,
                2131231297, "field 'svLayout'", "android.widget.ScrollView");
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
