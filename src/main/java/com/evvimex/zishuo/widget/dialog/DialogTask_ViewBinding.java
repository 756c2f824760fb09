/*
 * Connects a DialogTask to its inflated layout. The constructor looks up the background image, the
 * close icon and the button text, stores them into the dialog's fields and attaches a debouncing
 * click listener to each. Every listener wraps its dialog handler in a named action and runs it
 * through ActionRunner between the dialog's onPreClick and onPostClick hooks. The post hook runs
 * only when proceed allows it. unbind reverses the constructor and may run only once per binding.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
public class DialogTask_ViewBinding implements Unbinder {
  public DialogTask target;

  public View bgView;

  public View closeView;

  public View buttonView;

  @UiThread
  public DialogTask_ViewBinding(DialogTask target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is missing from the layout.
    // The description names both the field and the click method bound to that view.
    view = Utils.findRequiredView(source, R.id.iv_bg, "field 'ivBg' and method 'onBgClicked'");
    target.ivBg = Utils.castView(view, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    // The raw view is kept separately so unbind can detach its listener after the dialog's field
    // has been cleared.
    bgView = view;
    view.setOnClickListener(new BgClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onCloseClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new CloseClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onButtonClicked'");
    target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
    buttonView = view;
    view.setOnClickListener(new ButtonClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogTask target = this.target;
    // A second unbind throws, because the first one nulls target just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivClose = null;
    target.tvButton = null;

    bgView.setOnClickListener(null);
    bgView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    buttonView.setOnClickListener(null);
    buttonView = null;
  }

    /**
     * The binding passed in is not kept; the listener holds only the dialog whose close handler it
     * runs.
     */
    public static class CloseClickListener extends DebouncingOnClickListener {
      public final DialogTask dialog;

      public CloseClickListener(DialogTask_ViewBinding viewBinding, DialogTask target) {
        this.dialog = target;
      }

      @Override
      public void doClick(View view) {
        // Runs onCloseClicked through ActionRunner with no targets. onPreClick always fires;
        // onPostClick fires only when proceed returns true.
        ActionTarget[] targets = new ActionTarget[0];
        CloseClickAction action = new CloseClickAction(this, "onCloseClicked");
        ActionRunner runner = new ActionRunner(dialog, view, "", targets, action, true);
        dialog.onPreClick(runner);
        if (runner.proceed(true)) {
          dialog.onPostClick(runner);
        }
      }
    }
}
