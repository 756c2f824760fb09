package com.evvimex.zishuo.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import unnamed.ClickAction;
import unnamed.ClickCondition;
import unnamed.ClickSession;
import unnamed.DebouncingClickListener;
import unnamed.ViewBinder;

public class ActTtsTest_ViewBinding implements Unbinder {
  public ActTtsTest target;

  public View viewSubmit;

  @UiThread
  public ActTtsTest_ViewBinding(ActTtsTest target) {
    // Views are looked up from the decor view, that is, the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActTtsTest_ViewBinding(final ActTtsTest target, View source) {
    this.target = target;

    View view;
    target.etContent = (EditText) ViewBinder.findViewAs(source, R.id.et_content, "field 'etContent'", "android.widget.EditText");
    view = ViewBinder.findView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = ViewBinder.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    viewSubmit = view;
    view.setOnClickListener(new ActTtsTest_ViewBinding.SubmitClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActTtsTest target = this.target;
    // The target is cleared on the first call, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etContent = null;
    target.btnSubmit = null;

    // Removing the listener drops its reference to the activity once unbound.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }

  public class SubmitClickListener extends DebouncingClickListener {
    public final ActTtsTest test;

    public SubmitClickListener(ActTtsTest_ViewBinding viewBinding, ActTtsTest test) {
      this.test = test;
    }

    @Override
    public void doClick(View target) {
      ClickCondition[] extra = {};
      ClickAction action = new ClickAction("submit") {
        @Override
        public Object run() {
          test.submit();
          return null;
        }
      };
      ClickSession worker = new ClickSession(test, target, "", extra, action, true);
      test.prepareClick();
      // finishClick runs only when the session reports it executed; prepareClick always runs
      // first.
      if (worker.execute(true)) test.finishClick();
    }
  }
}
