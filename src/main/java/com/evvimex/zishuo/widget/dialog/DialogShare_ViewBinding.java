/*
 * Binds DialogShare's social view and cancel text from its layout and routes cancel taps through a
 * debounced listener. Each tap goes to clickCancel only after an ActionRunner passes its single
 * checkLightClick check, with onPreClick before and onPostClick after. unbind may run once; it
 * clears the fields and removes the listener.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.SocialView;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
import butterknife.internal.Utils;

public class DialogShare_ViewBinding implements Unbinder {
  public DialogShare target;

  public View cancelView;

  @UiThread
  public DialogShare_ViewBinding(final DialogShare target, View source) {
    this.target = target;

    View view;
    target.socialView = Utils.findRequiredViewAsType(source, R.id.social_view, "field 'socialView'",
        SocialView.class);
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
        // Filled in after the runner exists because the check calls checkLightClick with that same
        // runner; proceed runs only after this assignment.
        checks[0] = new ActionTarget("checkLightClick") {
          @Override
          public boolean check() {
            return target.checkLightClick(runner);
          }
        };
        target.onPreClick(runner);
        // onPostClick runs only when proceed reports that the action went ahead.
        if (runner.proceed(true)) {
          target.onPostClick(runner);
        }
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShare target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.socialView = null;
    target.tvCancel = null;

    // Detaching the listener releases the listener's captured dialog reference.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
