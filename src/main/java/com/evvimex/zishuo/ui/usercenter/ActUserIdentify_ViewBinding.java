/*
 * Connects the identity-check screen's views to its fields and wires its two buttons. For each
 * click a debouncing listener builds a named action and an array of checks and passes them to an
 * ActionRunner. proceed then decides whether the activity's onPostClick follows. The get-code
 * button carries one light-click check, and submit adds checkInput as a second. unbind clears
 * every field and both listeners, and it throws if called twice.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.AppTitleBar;

import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.ActionRunner;
import unnamed.NamedAction;
import butterknife.internal.Utils;

/**
 * Binds the identity-check views and routes both button clicks through a ActionRunner before the
 * target method runs.
 */
public class ActUserIdentify_ViewBinding implements Unbinder {
  public ActUserIdentify target;

  /**
   * Held, like submitView, so unbind can remove the listener.
   */
  public View getCodeView;

  public View submitView;

  @UiThread
  public ActUserIdentify_ViewBinding(ActUserIdentify target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActUserIdentify_ViewBinding(final ActUserIdentify target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'",
        ClearableEditText.class);
    target.cetSmsCode = Utils.findRequiredViewAsType(source, R.id.cet_sms_code, "field 'cetSmsCode'",
        ClearableEditText.class);
    // This view is both a field and a click target, so it is found once and then cast instead of
    // being looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'getSmsCode'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
              // The check array starts empty and is filled after the runner exists, because each
              // check calls into checker. The runner holds the same array, so it sees the entries.
              ActionTarget[] checks = new ActionTarget[1];
              NamedAction action = new NamedAction("getSmsCode") {
                      @Override
                      public Object call() {
                              target.getSmsCode();
                              return null;
                      }
              };
              final ActionRunner checker = new ActionRunner(target, v, "", checks, action, true);
              checks[0] = new ActionTarget("checkLightClick") {
                      @Override
                      public boolean check() {
                              return target.checkLightClick(checker);
                      }
              };
              target.onPreClick(checker);
              if (checker.proceed(true)) {
                      target.onPostClick(checker);
              }
          }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'next'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
              // Two slots: the light-click check and checkInput. Submit's checks therefore apply
              // the same length rule that the text watchers use for the button's state.
              ActionTarget[] checks = new ActionTarget[2];
              NamedAction action = new NamedAction("next") {
                      @Override
                      public Object call() {
                              target.next();
                              return null;
                      }
              };
              final ActionRunner checker = new ActionRunner(target, v, "", checks, action, true);
              checks[0] = new ActionTarget("checkLightClick") {
                      @Override
                      public boolean check() {
                              return target.checkLightClick(checker);
                      }
              };
              // target.checkInput ignores the runner it receives, so this check depends only on
              // the two field lengths.
              checks[1] = new ActionTarget("checkInput") {
                      @Override
                      public boolean check() {
                              return target.checkInput(checker);
                      }
              };
              target.onPreClick(checker);
              // onPostClick runs only when proceed returns true, while onPreClick always runs.
              if (checker.proceed(true)) {
                      target.onPostClick(checker);
              }
          }
    });
    // If this id is missing, the lookup throws only after both click listeners have been attached.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActUserIdentify target = this.target;
    // Nulling target before the fields means a repeated unbind reaches this guard and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.cetPhone = null;
    target.cetSmsCode = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.tvTitle = null;

    // Removing the listeners drops the anonymous classes that hold target, so they no longer keep
    // the activity reachable.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
