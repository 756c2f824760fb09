/*
 * Connects ActTtsTest's layout views to its fields and routes taps on the submit button through a
 * debounced listener into submit. The two-argument constructor finds the text field and button in
 * the given root view, throwing if either is absent. It keeps the button so that unbind can detach
 * its listener. Each click wraps submit in a named action given to ActionRunner, with the
 * activity's pre-click and post-click hooks around it. unbind clears the fields and the listener
 * and can succeed only once.
 */
package com.evvimex.zishuo.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import unnamed.NamedAction;
import unnamed.ActionTarget;
import unnamed.ActionRunner;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActTtsTest_ViewBinding implements Unbinder {
  public ActTtsTest target;

  public View viewSubmit;

  @UiThread
  public ActTtsTest_ViewBinding(ActTtsTest target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActTtsTest_ViewBinding(final ActTtsTest target, View source) {
    this.target = target;

    View view;
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new ActTtsTest_ViewBinding.SubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActTtsTest target = this.target;
    // target is nulled on the first unbind, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.btnSubmit = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }

  public class SubmitClickListener extends DebouncingOnClickListener {
    public final ActTtsTest test;

    public SubmitClickListener(ActTtsTest_ViewBinding viewBinding, ActTtsTest test) {
      this.test = test;
    }

    @Override
    public void doClick(View target) {
      ActionTarget[] extra = {};
      // submit is reached through this action's call method instead of being called directly from
      // the listener.
      NamedAction action = new NamedAction("submit") {
        @Override
        public Object call() {
          test.submit();
          return null;
        }
      };
      // The runner receives the activity, the clicked view and the action, with no extra targets.
      ActionRunner worker = new ActionRunner(test, target, "", extra, action, true);
      test.onPreClick(worker);
      // onPostClick runs only when the session reports it executed; onPreClick always runs
      // first.
      if (worker.proceed(true)) test.onPostClick(worker);
    }
  }
}
