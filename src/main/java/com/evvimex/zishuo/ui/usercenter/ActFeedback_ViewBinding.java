/*
 * Binds ActFeedback's views. The constructor finds each required view by id under the given root,
 * assigns it to the activity's public field and puts a debounced click listener on fl_content that
 * leads to flContent. unbind reverses all of this.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActFeedback_ViewBinding implements Unbinder {

    public ActFeedback target;

    public View flContentView;

    @UiThread
    public ActFeedback_ViewBinding(ActFeedback target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        // Butter Knife's findRequired* methods throw when an id is missing.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        ActFeedback target = this.target;
        if (target == null) {
            // unbind works once. A second call finds target already null and throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.etContent = null;
        target.tvCount = null;
        target.etContactWay = null;

        flContentView.setOnClickListener(null);
        flContentView = null;
    }

    @UiThread
    public ActFeedback_ViewBinding(ActFeedback target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AppTitleBar.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count_act_feedback, "field 'tvCount'", TextView.class);
        target.etContactWay = Utils.findRequiredViewAsType(source, R.id.et_contact_way, "field 'etContactWay'", TextView.class);

        flContentView = Utils.findRequiredView(source, R.id.fl_content, "method 'flContent'");
        // The listener is given the activity directly, so clicks reach ActFeedback without going
        // back through this binding.
        flContentView.setOnClickListener(new FlContentClickListener(this, target));
    }
}
