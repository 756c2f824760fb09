/*
 * Connects the user-center screen's views to its fields and routes back-button clicks to back().
 * Each click goes through a debouncing listener that builds a named action and a light-click check
 * and passes them to an ActionRunner. The one-argument constructor searches the window's decor
 * view. unbind reverses every assignment and may be called only once.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.ZSHeaderRecyclerView;

import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.ActionRunner;
import unnamed.NamedAction;
import butterknife.internal.Utils;

public class ActUserCenter_ViewBinding implements Unbinder {
  public ActUserCenter target;

  /**
   * Kept so unbind can detach the click listener.
   */
  public View backView;

  @UiThread
  public ActUserCenter_ViewBinding(ActUserCenter target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActUserCenter_ViewBinding(final ActUserCenter target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws when the id is missing or has another type; the
    // quoted text names the field in that message.
    target.rvWorks = Utils.findRequiredViewAsType(source, R.id.rv_works, "field 'rvWorks'",
        ZSHeaderRecyclerView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNicky = Utils.findRequiredViewAsType(source, R.id.tv_nicky, "field 'tvNicky'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
              // The array goes to the runner empty and is filled afterwards, because the check's
              // body refers to checker, which must exist first. The runner sees the entry through
              // the shared array reference.
              ActionTarget[] checks = new ActionTarget[1];
              NamedAction action = new NamedAction("back") {
                      @Override
                      public Object call() {
                              target.back();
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ActUserCenter target = this.target;
    // A second unbind throws instead of clearing nothing; nulling target first is what makes this
    // guard work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWorks = null;
    target.rlHeader = null;
    target.ivAvatar = null;
    target.tvNicky = null;
    target.tvId = null;
    target.tvSign = null;
    target.tvPlayCount = null;

    // Dropping the listener releases the anonymous class that holds target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
