/*
 * Binds four tap targets in the publish-share layout (close, WeChat, moment and copy link) to
 * debouncing listeners, which send each tap to the matching method on the dialog. The views are
 * kept in fields so that unbind can detach their listeners later. One binding serves one dialog
 * and one view tree, and it can be unbound only once.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class DialogPublishShare_ViewBinding implements Unbinder {
    public DialogPublishShare target;

    @UiThread
    public DialogPublishShare_ViewBinding(DialogPublishShare target, View view) {
        this.target = target;

        View closeView;
        // findRequiredView throws if the id is not in this layout, and its error message uses the
        // quoted description. A layout that lacks any of these four ids therefore fails at bind
        // time, not on the first tap.
        closeView = Utils.findRequiredView(view, R.id.iv_close, "method 'close'");
        this.closeView = closeView;
        closeView.setOnClickListener(new CloseClickListener(this, target));
        View wechatView;
        wechatView = Utils.findRequiredView(view, R.id.iv_wechat, "method 'wechat'");
        this.wechatView = wechatView;
        wechatView.setOnClickListener(new WechatClickListener(this, target));
        View momentView;
        momentView = Utils.findRequiredView(view, R.id.iv_moment, "method 'moment'");
        this.momentView = momentView;
        momentView.setOnClickListener(new MomentClickListener(this, target));
        View copyUrlView;
        copyUrlView = Utils.findRequiredView(view, R.id.iv_copy_url, "method 'copyUrl'");
        this.copyUrlView = copyUrlView;
        copyUrlView.setOnClickListener(new CopyUrlClickListener(this, target));
    }

    public View closeView;
    public View wechatView;
    public View momentView;
    public View copyUrlView;

    @CallSuper
    @Override
    public void unbind() {
        // A second unbind finds target already null and throws. Clearing target first marks the
        // binding as spent before the listeners are removed.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        closeView.setOnClickListener(null);
        closeView = null;
        wechatView.setOnClickListener(null);
        wechatView = null;
        momentView.setOnClickListener(null);
        momentView = null;
        copyUrlView.setOnClickListener(null);
        copyUrlView = null;
    }
}
