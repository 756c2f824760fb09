/*
 * Connects the bind-info layout to ActBindInfo: it fills the title bar and the two text fields,
 * and sends clicks on the phone and WeChat rows through JumpBindListener and BindWechatListener.
 * unbind clears all of this and throws if it is called twice.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActBindInfo_ViewBinding implements Unbinder {
    /**
     * Held until unbind; its null value marks the binding as already cleared.
     */
    public ActBindInfo target;

    /**
     * Both view fields exist only so unbind can remove their listeners.
     */
    public View jumpBindView;

    public View bindWechatView;

    @UiThread
    public ActBindInfo_ViewBinding(ActBindInfo target) {
        // Binds against the decor view, which needs the activity's content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActBindInfo_ViewBinding(ActBindInfo target, View source) {
        this.target = target;

        View view;

        // The R class used for these ids comes from the import above, so the ids must exist in
        // that class.
        view = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", com.evvimex.zishuo.widget.AppTitleBar.class);
        target.titleBar = (AppTitleBar) view;

        // Required lookups throw, naming the field, if the view is absent or has another type.
        view = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", android.widget.TextView.class);
        target.tvPhone = (TextView) view;

        view = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'tvWechat'", android.widget.TextView.class);
        target.tvWechat = (TextView) view;

        view = Utils.findRequiredView(source, R.id.jump_bind, "method 'jumpBind'");
        jumpBindView = view;
        // Each listener gets both the binding and the activity, though the listeners shown keep
        // only the activity.
        view.setOnClickListener(new JumpBindListener(this, target));

        view = Utils.findRequiredView(source, R.id.bind_wechat, "method 'bindWechat'");
        bindWechatView = view;
        view.setOnClickListener(new BindWechatListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActBindInfo target = this.target;
        // Fails fast on a second unbind instead of hitting the nulled view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvPhone = null;
        target.tvWechat = null;

        // Listeners are detached first so the views stop pointing at the activity.
        jumpBindView.setOnClickListener(null);
        jumpBindView = null;
        bindWechatView.setOnClickListener(null);
        bindWechatView = null;
    }
}
