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
import unnamed.ClickListenerBase;
import unnamed.LoginChecker;
import unnamed.NamedAction;
import unnamed.ViewFinder;

/**
 * Binds the user-center views by id and wires the back button. unbind() may run only once per
 * binding.
 */
public class ActUserCenter_ViewBinding implements Unbinder {
  public ActUserCenter target;

  public View backView;

  @UiThread
  public ActUserCenter_ViewBinding(ActUserCenter target) {
    // The whole window's decor view is the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActUserCenter_ViewBinding(final ActUserCenter target, View source) {
    this.target = target;

    View view;
    target.rvWorks = (ZSHeaderRecyclerView) ViewFinder.findRequiredViewAsType(source, R.id.rv_works, "field 'rvWorks'",
        "com.evvimex.zishuo.widget.ZSHeaderRecyclerView");
    target.rlHeader = (RelativeLayout) ViewFinder.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", "android.widget.RelativeLayout");
    target.ivAvatar = (ImageView) ViewFinder.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", "android.widget.ImageView");
    target.tvNicky = (TextView) ViewFinder.findRequiredViewAsType(source, R.id.tv_nicky, "field 'tvNicky'", "android.widget.TextView");
    target.tvId = (TextView) ViewFinder.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", "android.widget.TextView");
    target.tvSign = (TextView) ViewFinder.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", "android.widget.TextView");
    target.tvPlayCount = (TextView) ViewFinder.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", "android.widget.TextView");
    view = ViewFinder.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new ClickListenerBase() {
      @Override
      public void doClick(View v) {
              // The slot is filled after the checker is built, because the check passes that same
              // checker to checkLightClick.
              ActionTarget[] checks = new ActionTarget[1];
              NamedAction action = new NamedAction("back") {
                      @Override
                      public Object run() {
                              target.back();
                              return null;
                      }
              };
              final LoginChecker checker = new LoginChecker(target, v, "", checks, action, true);
              checks[0] = new ActionTarget("checkLightClick") {
                      @Override
                      public boolean check() {
                              return target.checkLightClick(checker);
                      }
              };
              // beforeClick always runs, but afterClick runs only when execute returns true.
              target.beforeClick();
              if (checker.execute(true)) {
                      target.afterClick();
              }
          }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActUserCenter target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWorks = null;
    target.rlHeader = null;
    target.ivAvatar = null;
    target.tvNicky = null;
    target.tvId = null;
    target.tvSign = null;
    target.tvPlayCount = null;

    // The click listener captures the activity, so it is removed along with the view reference.
    backView.setOnClickListener(null);
    backView = null;
  }
}
