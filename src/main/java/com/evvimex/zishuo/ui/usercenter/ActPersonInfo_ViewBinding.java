/*
 * Binds the views of the ActPersonInfo screen. The two-argument constructor looks up the title
 * bar, the avatar image and two text views under a root view, stores them in the activity's
 * fields, and attaches debounced click listeners to the three change rows. The one-argument
 * constructor uses the activity window's decor view as that root. unbind reverses all of this: it
 * clears the fields and detaches the listeners.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.RoundCornerImageView;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActPersonInfo_ViewBinding implements Unbinder {
  public ActPersonInfo activity;

  public View avatarView;

  public View nickyView;

  public View signView;

  @UiThread
  public ActPersonInfo_ViewBinding(ActPersonInfo info) {
    // The decor view is the window's root, so every id of the screen can be reached from it.
    this(info, info.getWindow().getDecorView());
  }

  @UiThread
  public ActPersonInfo_ViewBinding(final ActPersonInfo activity, View source) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    activity.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'",
        RoundCornerImageView.class);
    activity.tvNicky = Utils.findRequiredViewAsType(source, R.id.tv_nicky, "field 'tvNicky'",
        TextView.class);
    activity.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'",
        TextView.class);
    // This string only names the target method in the error raised when the id is missing. The
    // listeners below call the activity directly.
    avatarView = Utils.findRequiredView(source, R.id.change_avatar, "method 'changeAvatar'");
    avatarView.setOnClickListener(new AvatarClickListener(this, activity));
    nickyView = Utils.findRequiredView(source, R.id.change_nicky, "method 'changeNicky'");
    nickyView.setOnClickListener(new NickyClickListener(this, activity));
    signView = Utils.findRequiredView(source, R.id.change_sign, "method 'changeSign'");
    signView.setOnClickListener(new SignClickListener(this, activity));
  }

  @CallSuper
  @Override
  public void unbind() {
    ActPersonInfo activity = this.activity;
    // A second unbind fails here because the first one already set activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.titleBar = null;
    activity.ivAvatar = null;
    activity.tvNicky = null;
    activity.tvSign = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    nickyView.setOnClickListener(null);
    nickyView = null;
    signView.setOnClickListener(null);
    signView = null;
  }
}
