/*
 * Connects the main screen's layout to ActMain by looking up its views, storing nine of them in
 * the activity's fields and giving eight clickable views their own click listeners. Each listener
 * wraps one ActMain method (home, userCenter, showMenu, jumpRecord, jumpLocalMedia, hideMenu
 * twice, jumpText2Audio) in an ActionRunner with its checks. The constructor does all lookups in
 * one pass, and unbind undoes them. unbind may be called only once, because a second call throws.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.selnelio.ui.custom.checked.CheckImageView;
import com.selnelio.ui.custom.icon.IconView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

/**
 * Holds the bound activity in target, and keeps each clickable view so that unbind can detach its
 * listener later.
 */
public class ActMain_ViewBinding implements Unbinder {
  public ActMain target;

  /**
   * Each view* field is set in the constructor and nulled in unbind, so it is non-null only while
   * the binding is active.
   */
  public View viewHome;

  public View viewUser;

  public View viewAdd;

  public View viewRecord;

  public View viewLocal;

  public View viewBottom;

  public View viewOverlay;

  public View viewTextEdit;

  @UiThread
  public ActMain_ViewBinding(ActMain target) {
    // Searches the whole window's decor view, so the activity's content must already be in place
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActMain_ViewBinding(final ActMain target, View source) {
    this.target = target;

    // Reused for every view that gets a click listener, so the same object is cast into the field
    // and stored for unbind.
    View view;
    target.clBottomMenu = Utils.findRequiredViewAsType(source, R.id.clBottomMenu, "field 'clBottomMenu'", ConstraintLayout.class);
    // findRequiredView throws if the id is absent, and castView throws if the type differs; the
    // description string only names the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ivHome, "field 'ivHome' and method 'home'");
    target.ivHome = Utils.castView(view, R.id.ivHome, "field 'ivHome'", CheckImageView.class);
    viewHome = view;
    view.setOnClickListener(new HomeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivUser, "field 'ivUser' and method 'userCenter'");
    target.ivUser = Utils.castView(view, R.id.ivUser, "field 'ivUser'", CheckImageView.class);
    viewUser = view;
    view.setOnClickListener(new UserCenterClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivAdd, "field 'ivAdd' and method 'showMenu'");
    target.ivAdd = Utils.castView(view, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    viewAdd = view;
    view.setOnClickListener(new ShowMenuClickListener(this, target));
    target.llMenuEnter = Utils.findRequiredViewAsType(source, R.id.llMenuEnter, "field 'llMenuEnter'", LinearLayout.class);
    target.clMenu = Utils.findRequiredViewAsType(source, R.id.clMenu, "field 'clMenu'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.ivRecord, "field 'ivRecord' and method 'jumpRecord'");
    target.ivRecord = Utils.castView(view, R.id.ivRecord, "field 'ivRecord'", IconView.class);
    viewRecord = view;
    view.setOnClickListener(new JumpRecordClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.ivLocal, "field 'ivLocal' and method 'jumpLocalMedia'");
    target.ivLocal = Utils.castView(view, R.id.ivLocal, "field 'ivLocal'", IconView.class);
    viewLocal = view;
    view.setOnClickListener(new JumpLocalClickListener(this, target));
    target.rlText = Utils.findRequiredViewAsType(source, R.id.rlText, "field 'rlText'", RelativeLayout.class);
    // flBottom and vOverlay both lead to hideMenu, but through separate listener classes, each
    // with its own light-click check.
    view = Utils.findRequiredView(source, R.id.flBottom, "method 'hideMenu'");
    viewBottom = view;
    view.setOnClickListener(new HideMenuClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.vOverlay, "method 'hideMenu'");
    viewOverlay = view;
    view.setOnClickListener(new OverlayHideClickListener(this, target));
    // llTextEdit only receives a listener, and no ActMain field is set for it.
    view = Utils.findRequiredView(source, R.id.llTextEdit, "method 'jumpText2Audio'");
    viewTextEdit = view;
    view.setOnClickListener(new Text2AudioClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActMain target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clBottomMenu = null;
    target.ivHome = null;
    target.ivUser = null;
    target.ivAdd = null;
    target.llMenuEnter = null;
    target.clMenu = null;
    target.ivRecord = null;
    target.ivLocal = null;
    target.rlText = null;

    // Removing each listener stops the views from holding listeners that reference the activity
    // after unbinding.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewLocal.setOnClickListener(null);
    viewLocal = null;
    viewBottom.setOnClickListener(null);
    viewBottom = null;
    viewOverlay.setOnClickListener(null);
    viewOverlay = null;
    viewTextEdit.setOnClickListener(null);
    viewTextEdit = null;
  }
}
