/*
 * Connects a PrivacyDialog to its inflated layout. It looks up the four required views into the
 * dialog's fields and gives the agree and disagree views debounced click listeners. It keeps those
 * two views so unbind can detach their listeners. Unbind can run once; target is cleared first, so
 * a second call throws.
 */
package com.evvimex.zishuo.ui.privacy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class PrivacyDialog_ViewBinding implements Unbinder {

    public PrivacyDialog target;

    public View agreeView;
    public View noAgreeView;

    @UiThread
    public PrivacyDialog_ViewBinding(PrivacyDialog target, View source) {
        this.target = target;

        View view;
        // The view is found once and reused for the typed field, the stored reference and the
        // listener, so all three point to the same instance. A missing id throws, using the
        // description in the message.
        view = Utils.findRequiredView(source,
                R.id.tv_agree, "field 'tvAgree' and method 'clickAgree'");
        target.tvAgree = Utils.findRequiredViewAsType(view,
                R.id.tv_agree, "field 'tvAgree'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new AgreeClickListener(this, target));
        view = Utils.findRequiredView(source,
                R.id.tv_no_agree, "field 'tvNoAgree' and method 'clickNoAgree'");
        target.tvNoAgree = Utils.findRequiredViewAsType(view,
                R.id.tv_no_agree, "field 'tvNoAgree'", TextView.class);
        noAgreeView = view;
        view.setOnClickListener(new NoAgreeClickListener(this, target));
        target.tvBrief = Utils.findRequiredViewAsType(source,
                R.id.tv_brief, "field 'tvBrief'", TextView.class);
        target.svLayout = Utils.findRequiredViewAsType(source,
                R.id.sv_layout, "field 'svLayout'", ScrollView.class);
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

        // Removing the listeners drops their references to the dialog held by the views.
        agreeView.setOnClickListener(null);
        agreeView = null;

        noAgreeView.setOnClickListener(null);
        noAgreeView = null;
    }
}
