/*
 * Binds a region-picker dialog's three wheel views and its yes and no buttons under Butter Knife's
 * Unbinder contract. The constructor writes the wheels straight into the target's fields and gives
 * each button a debouncing click listener. Each click wraps a yes or no action in an ActionRunner
 * with no checks, calls the target's onPreClick, and calls onPostClick only when proceed(true)
 * returns true. unbind reverses the constructor and may run only once.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.wheel.WheelTextView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
public class DialogRegionPicker_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the binding as already released.
   */
  public DialogRegionPicker target;

  public View noView;

  public View yesView;

  @UiThread
  public DialogRegionPicker_ViewBinding(final DialogRegionPicker target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent from source, so a layout missing any of
    // these views fails here rather than later with a null field.
    target.province = Utils.findRequiredViewAsType(source, R.id.province, "field 'province'", WheelTextView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.city, "field 'city'", WheelTextView.class);
    target.district = Utils.findRequiredViewAsType(source, R.id.district, "field 'district'", WheelTextView.class);
    view = Utils.findRequiredView(source, R.id.yes, "method 'yes'");
    yesView = view;
    view.setOnClickListener(new YesClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.no, "method 'no'");
    noView = view;
    view.setOnClickListener(new NoClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRegionPicker target = this.target;
    // A second unbind fails loudly instead of silently clearing a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.province = null;
    target.city = null;
    target.district = null;

    // Listeners are detached so the buttons stop holding the listeners, which hold the target.
    yesView.setOnClickListener(null);
    yesView = null;
    noView.setOnClickListener(null);
    noView = null;
  }

    public static class NoClickListener extends DebouncingOnClickListener {
      public final DialogRegionPicker picker;

      public NoClickListener(DialogRegionPicker_ViewBinding viewBinding, DialogRegionPicker fragment) {
        picker = fragment;
      }

      @Override
      public void doClick(View view) {
        // The empty check array means no check is attached to this click; the action calls the
        // target's no() when its call method runs.
        ActionRunner runner = new ActionRunner(picker, view, "", new ActionTarget[0], new NoAction(this, "no"), true);

        picker.onPreClick(runner);
        if (runner.proceed(true))
          picker.onPostClick(runner);
      }
    }

    public static class NoAction extends NamedAction {
      public final NoClickListener listener;

      public NoAction(NoClickListener listener, String name) {
        super(name);
        this.listener = listener;
      }

      @Override
      public Object call() {
        listener.picker.no();
        return null;
      }
    }

    public static class YesClickListener extends DebouncingOnClickListener {
      public final DialogRegionPicker picker;

      public YesClickListener(DialogRegionPicker_ViewBinding viewBinding, DialogRegionPicker fragment) {
        picker = fragment;
      }

      @Override
      public void doClick(View view) {
        ActionRunner runner = new ActionRunner(picker, view, "", new ActionTarget[0], new YesAction(this, "yes"), true);

        picker.onPreClick(runner);
        if (runner.proceed(true))
          picker.onPostClick(runner);
      }
    }

    public static class YesAction extends NamedAction {
      public final YesClickListener listener;

      public YesAction(YesClickListener listener, String name) {
        super(name);
        this.listener = listener;
      }

      @Override
      public Object call() {
        listener.picker.yes();
        return null;
      }
    }
}
