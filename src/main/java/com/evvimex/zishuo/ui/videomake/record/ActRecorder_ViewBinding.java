/*
 * Binds the tip TextView of ActRecorder by id and clears it on unbind; the one-argument
 * constructor searches the activity window's decor view.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class ActRecorder_ViewBinding implements Unbinder {
    public ActRecorder target;

    @UiThread
    public ActRecorder_ViewBinding(ActRecorder target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActRecorder_ViewBinding(ActRecorder target, View source) {
        this.target = target;

        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'",
                TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ActRecorder target = this.target;
        // A second unbind throws, because target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvTips = null;
    }
}
