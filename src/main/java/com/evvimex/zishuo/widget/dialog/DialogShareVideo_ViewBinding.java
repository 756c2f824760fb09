/*
 * Binds DialogShareVideo's share list and cancel text from its inflated layout and wires the
 * cancel tap. Each debounced tap builds an ActionRunner with one checkLightClick check in front of
 * clickCancel, wrapped by onPreClick and onPostClick. unbind clears both fields and the click
 * listener, and can run only once.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
import butterknife.internal.Utils;

public class DialogShareVideo_ViewBinding implements Unbinder {
  public DialogShareVideo target;

  public View cancelView;

  @UiThread
  public DialogShareVideo_ViewBinding(final DialogShareVideo target, View source) {
    this.target = target;

    View view;
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'",
        RecyclerViewWrapper.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'clickCancel'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // clickCancel only runs when the checkLightClick check lets it through
        ActionTarget[] checks = new ActionTarget[1];
        NamedAction action = new NamedAction("clickCancel") {
          @Override
          public Object call() {
            target.clickCancel();
            return null;
          }
        };
        ActionRunner runner = new ActionRunner(target, clicked, "", checks, action, true);
        // The check is stored after the runner is built because it needs the runner. The array
        // went into the constructor empty and is filled before proceed reads it.
        checks[0] = new ActionTarget("checkLightClick") {
          @Override
          public boolean check() {
            return target.checkLightClick(runner);
          }
        };
        target.onPreClick(runner);
        // onPostClick runs only when proceed returns true.
        if (runner.proceed(true)) {
          target.onPostClick(runner);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShareVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShare = null;
    target.tvCancel = null;

    // Removing the listener drops the anonymous listener's reference to the dialog, which the
    // cleared target field no longer holds.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
