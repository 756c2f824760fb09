/*
 * Binds the review dialog's views: it finds tv_hint into tvHint and routes debounced clicks on
 * iv_cancel to clickCancel, wrapped in an ActionRunner. unbind undoes both and may run only once.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
import butterknife.internal.Utils;

public class DialogReview_ViewBinding implements Unbinder {
    public DialogReview target;
    /**
     * Kept so that unbind can detach the click listener from the cancel view.
     */
    public View view2131230767;

    @UiThread
    public DialogReview_ViewBinding(DialogReview target, View view) {
        this.target = target;

        target.tvHint = Utils.findRequiredViewAsType(view, R.id.tv_hint, "field 'tvHint'", TextView.class);
        view = Utils.findRequiredView(view, R.id.iv_cancel, "method 'clickCancel'");
        view2131230767 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                // The runner wraps clickCancel as a named action, so the dialog's pre- and
                // post-click hooks surround the call.
                ActionRunner runner = new ActionRunner(target, p_view, "", new ActionTarget[0], new NamedAction("clickCancel") {
                    @Override
                    public Object call() {
                        target.clickCancel();
                        return null;
                    }
                }, true);

                // onPreClick always runs, but onPostClick runs only when the runner reports that
                // it went ahead.
                target.onPreClick(runner);

                if (runner.proceed(true)) {
                    target.onPostClick(runner);
                }
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogReview target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHint = null;

        view2131230767.setOnClickListener(null);
        view2131230767 = null;
    }
}
