/*
 * Binds the settings screen's views and click handlers onto an ActSetting instance, and later
 * undoes that binding. The constructor finds each view by resource ID and writes the title bar and
 * text views into the target's fields. It also attaches one debounced listener to each clickable
 * row and keeps that row's view in a field of its own. On a click, the listener builds an
 * ActionRunner around a named action that calls the matching ActSetting method, plus one or two
 * guards that call back into ActSetting checks. It then calls onPreClick, proceed and, when
 * allowed, onPostClick. unbind must be called once, after construction, and clears both the
 * target's fields and every listener.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;
import butterknife.internal.Utils;

/**
 * Holds the target and each view that received a listener, so that unbind can detach exactly what
 * the constructor attached.
 */
public class ActSetting_ViewBinding implements Unbinder {
  @UiThread
  public ActSetting_ViewBinding(ActSetting target) {
    // Uses the target's window decor view as the search root, so every ID looked up below must
    // exist in that window's hierarchy. A missing view makes Butter Knife's findRequiredView throw
    // IllegalStateException, with the quoted field or method description in the message.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSetting_ViewBinding(ActSetting target, View source) {
    // Set before any lookup; unbind reads this field to tell a first call from a repeated one.
    setting = target;

    // findRequiredViewAsType finds and casts in one step, so a view of the wrong class fails here
    // with IllegalStateException rather than with a ClassCastException at some later use.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvCacheCount = Utils.findRequiredViewAsType(source, R.id.tv_cache_count, "field 'tvCacheCount'", TextView.class);
    // tvDebug is both a field and a click target, so the view is found once as a plain View, cast
    // for the field, and also kept in debugView so unbind can remove its listener.
    View debug = Utils.findRequiredView(source, R.id.tv_debug, "field 'tvDebug' and method 'jumpDebug'");
    target.tvDebug = Utils.castView(debug, R.id.tv_debug, "field 'tvDebug'", TextView.class);
    debugView = debug;
    // Each listener keeps its own reference to the target; its inner action and guard classes
    // reach the activity through that listener instance.
    debug.setOnClickListener(new JumpDebugListener(this, target));
    View contactService = Utils.findRequiredView(source, R.id.tv_contact_service, "field 'tvContactService' and method 'jumpContactService'");
    target.tvContactService = Utils.castView(contactService, R.id.tv_contact_service, "field 'tvContactService'", TextView.class);
    contactServiceView = contactService;
    contactService.setOnClickListener(new ContactServiceListener(this, target));
    // The description names both the field and the click method, so a missing view's error points
    // at both uses of the ID.
    View accountDisable = Utils.findRequiredView(source, R.id.tv_account_disable, "field 'tvAccountDisable' and method 'disableAccount'");
    target.tvAccountDisable = Utils.castView(accountDisable, R.id.tv_account_disable, "field 'tvAccountDisable'", TextView.class);
    accountDisableView = accountDisable;
    accountDisable.setOnClickListener(new AccountDisableListener(this, target));
    (checkUpdateView = Utils.findRequiredView(source, R.id.check_update, "method 'checkUpdate'")).setOnClickListener(new CheckUpdateListener(this, target));
    (recommendView = Utils.findRequiredView(source, R.id.recommend, "method 'recommend'")).setOnClickListener(new RecommendListener(this, target));
    (bindInfoView = Utils.findRequiredView(source, R.id.jump_bind_info, "method 'jumpBindInfo'")).setOnClickListener(new BindInfoListener(this, target));
    (clauseView = Utils.findRequiredView(source, R.id.jump_clause, "method 'jumpClause'")).setOnClickListener(new ClauseListener(this, target));
    (privacyView = Utils.findRequiredView(source, R.id.jump_privacy, "method 'jumpPrivacy'")).setOnClickListener(new PrivacyListener(this, target));
    (privacySettingView = Utils.findRequiredView(source, R.id.forward_privacy_setting, "method 'forwardPrivacySetting'"))
        .setOnClickListener(new PrivacySettingListener(this, target));
    (clearCacheView = Utils.findRequiredView(source, R.id.clear_cache, "method 'clearCache'")).setOnClickListener(new ClearCacheListener(this, target));
    (logoutView = Utils.findRequiredView(source, R.id.logout, "method 'logout'")).setOnClickListener(new LogoutListener(this, target));
  }

  /**
   * A second call throws IllegalStateException because setting is null after the first. Clearing
   * the target fields drops the activity's references to views. Detaching listeners drops the
   * views' references to listeners that still hold the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActSetting target = setting;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the clearing below, so a later call fails at the check above even if one of
    // the following lines throws partway.
    setting = null;

    // titleBar, tvVersion and tvCacheCount have no listener, so they exist only on the target and
    // are cleared only there.
    target.titleBar = null;
    target.tvVersion = null;
    target.tvCacheCount = null;
    target.tvDebug = null;
    target.tvContactService = null;
    target.tvAccountDisable = null;
    // Each view's listener holds a strong reference to ActSetting. Any view that outlived the
    // screen would keep the activity reachable unless the listener is removed here.
    debugView.setOnClickListener(null);
    debugView = null;
    contactServiceView.setOnClickListener(null);
    contactServiceView = null;
    accountDisableView.setOnClickListener(null);
    accountDisableView = null;
    checkUpdateView.setOnClickListener(null);
    checkUpdateView = null;
    recommendView.setOnClickListener(null);
    recommendView = null;
    bindInfoView.setOnClickListener(null);
    bindInfoView = null;
    clauseView.setOnClickListener(null);
    clauseView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    privacySettingView.setOnClickListener(null);
    privacySettingView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }

  /**
   * Non-null from the constructor until unbind runs; the null check at the top of unbind depends
   * on that.
   */
  public ActSetting setting;

  /**
   * Kept only so unbind can remove the listener; the same view is also stored on the target as
   * tvDebug.
   */
  public View debugView;

  public View contactServiceView;

  public View accountDisableView;

  /**
   * Rows from checkUpdateView down to logoutView are bound for clicks only and have no target
   * field, so this binding holds the only reference that unbind can use to detach them.
   */
  public View checkUpdateView;

  public View recommendView;

  public View bindInfoView;

  public View clauseView;

  public View privacyView;

  public View privacySettingView;

  public View clearCacheView;

  public View logoutView;

  // Each listener runs its action through an ActionRunner; the guard array is filled
  // after the runner is created because the guards need the runner itself.
  public static class JumpDebugListener extends DebouncingOnClickListener {
    /**
     * The activity whose methods the action and guard call; it is final, so it is fixed for the
     * listener's lifetime.
     */
    public final ActSetting setting;

    public JumpDebugListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    /**
     * Butter Knife's DebouncingOnClickListener calls doClick from onClick only while its static
     * enabled flag is set, and clears that flag until a posted runnable resets it. Example: two
     * quick taps on tv_debug, or one tap here and one on logout, before that post runs produce one
     * doClick in total.
     */
    @Override
    public void doClick(View view) {
      // Sized to the number of guards: one slot here for the light-click check, two in the
      // account-disable and bind-info listeners.
      ActionTarget[] guards = new ActionTarget[1];
      JumpDebugAction task = new JumpDebugAction("jumpDebug");
      // A fresh runner is built on every click, so no guard or action state carries over from one
      // tap to the next.
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new JumpDebugGuard("checkLightClick", runner);
      // guards[0] is already set when onPreClick receives the runner, so the activity's hook sees
      // a fully filled guard array.
      this.setting.onPreClick(runner);
      // onPostClick runs only when proceed returns true. onPreClick, just above, runs on every click
      // whatever proceed returns. Keep that order if steps are added.
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    /**
     * The name passed in matches the ActSetting method this action calls. As an inner class it
     * reaches the enclosing listener's setting.
     */
    public class JumpDebugAction extends NamedAction {
      public JumpDebugAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        // call returns null after the method runs; none of the code here reads that result.
        JumpDebugListener.this.setting.jumpDebug();
        return null;
      }
    }
    /**
     * Passes the same runner it was built with to checkLightClick, so the activity's check works
     * on the runner of this particular click.
     */
    public class JumpDebugGuard extends ActionTarget {
      public final ActionRunner checker;

      public JumpDebugGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return JumpDebugListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Same flow as the debug listener; only the action differs, and it calls jumpContactService.
   */
  public static class ContactServiceListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public ContactServiceListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // One guard slot, filled with the light-click guard before onPreClick runs.
      ActionTarget[] guards = new ActionTarget[1];
      ContactServiceAction task = new ContactServiceAction("jumpContactService");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new ContactServiceGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class ContactServiceAction extends NamedAction {
      public ContactServiceAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        ContactServiceListener.this.setting.jumpContactService();
        return null;
      }
    }
    /**
     * Hands this click's runner to checkLightClick, as every light-click guard in this binding
     * does.
     */
    public class ContactServiceGuard extends ActionTarget {
      public final ActionRunner checker;

      public ContactServiceGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return ContactServiceListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * One of two listeners here that add a login guard to the light-click guard; the other is the
   * bind-info listener.
   */
  public static class AccountDisableListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public AccountDisableListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // Two slots: index 0 holds the light-click guard and index 1 the login guard. Both are set
      // before onPreClick sees the runner.
      ActionTarget[] guards = new ActionTarget[2];
      AccountDisableAction task = new AccountDisableAction("disableAccount");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new AccountDisableGuard("checkLightClick", runner);
      guards[1] = new AccountDisableLoginGuard("checkLoggedIn", runner);
      this.setting.onPreClick(runner);
      // Reached only after both guards are in the array, so whatever proceed checks covers both
      // the login and the light-click guard.
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class AccountDisableAction extends NamedAction {
      public AccountDisableAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        AccountDisableListener.this.setting.disableAccount();
        return null;
      }
    }
    public class AccountDisableGuard extends ActionTarget {
      public final ActionRunner checker;

      public AccountDisableGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return AccountDisableListener.this.setting.checkLightClick(checker);
      }
    }
    /**
     * Delegates to checkLoggedIn with the same runner, so the login check and the light-click
     * check both see this click's context.
     */
    public class AccountDisableLoginGuard extends ActionTarget {
      public final ActionRunner checker;

      public AccountDisableLoginGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return AccountDisableListener.this.setting.checkLoggedIn(checker);
      }
    }
  }

  /**
   * Same single-guard flow as the debug listener; the action calls checkUpdate.
   */
  public static class CheckUpdateListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public CheckUpdateListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // Only the light-click guard is used; no login guard is added for this row.
      ActionTarget[] guards = new ActionTarget[1];
      CheckUpdateAction task = new CheckUpdateAction("checkUpdate");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new CheckUpdateGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class CheckUpdateAction extends NamedAction {
      public CheckUpdateAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        CheckUpdateListener.this.setting.checkUpdate();
        return null;
      }
    }
    public class CheckUpdateGuard extends ActionTarget {
      public final ActionRunner checker;

      public CheckUpdateGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return CheckUpdateListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Single-guard listener whose action calls recommend.
   */
  public static class RecommendListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public RecommendListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      ActionTarget[] guards = new ActionTarget[1];
      RecommendAction task = new RecommendAction("recommend");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new RecommendGuard("checkLightClick", runner);
      // onPreClick runs on every tap that reaches doClick, even when proceed later returns false.
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class RecommendAction extends NamedAction {
      public RecommendAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        RecommendListener.this.setting.recommend();
        return null;
      }
    }
    public class RecommendGuard extends ActionTarget {
      public final ActionRunner checker;

      public RecommendGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return RecommendListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Second listener with a login guard; the action calls jumpBindInfo.
   */
  public static class BindInfoListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public BindInfoListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // Same two-slot layout as the account-disable listener: light-click guard at index 0 and
      // login guard at index 1.
      ActionTarget[] guards = new ActionTarget[2];
      BindInfoAction task = new BindInfoAction("jumpBindInfo");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new BindInfoGuard("checkLightClick", runner);
      guards[1] = new BindInfoLoginGuard("checkLoggedIn", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class BindInfoAction extends NamedAction {
      public BindInfoAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        BindInfoListener.this.setting.jumpBindInfo();
        return null;
      }
    }
    public class BindInfoGuard extends ActionTarget {
      public final ActionRunner checker;

      public BindInfoGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return BindInfoListener.this.setting.checkLightClick(checker);
      }
    }
    /**
     * Checks login through checkLoggedIn with this click's runner, mirroring the account-disable
     * login guard.
     */
    public class BindInfoLoginGuard extends ActionTarget {
      public final ActionRunner checker;

      public BindInfoLoginGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return BindInfoListener.this.setting.checkLoggedIn(checker);
      }
    }
  }

  /**
   * Single-guard listener whose action calls jumpClause.
   */
  public static class ClauseListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public ClauseListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // Only the light-click guard is used here.
      ActionTarget[] guards = new ActionTarget[1];
      ClauseAction task = new ClauseAction("jumpClause");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new ClauseGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class ClauseAction extends NamedAction {
      public ClauseAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        ClauseListener.this.setting.jumpClause();
        return null;
      }
    }
    public class ClauseGuard extends ActionTarget {
      public final ActionRunner checker;

      public ClauseGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return ClauseListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Single-guard listener whose action calls jumpPrivacy.
   */
  public static class PrivacyListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public PrivacyListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      ActionTarget[] guards = new ActionTarget[1];
      PrivacyAction task = new PrivacyAction("jumpPrivacy");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new PrivacyGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    /**
     * Action name and called method are both jumpPrivacy; keep them matched if either one is
     * renamed.
     */
    public class PrivacyAction extends NamedAction {
      public PrivacyAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        PrivacyListener.this.setting.jumpPrivacy();
        return null;
      }
    }
    public class PrivacyGuard extends ActionTarget {
      public final ActionRunner checker;

      public PrivacyGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return PrivacyListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Single-guard listener whose action calls forwardPrivacySetting, bound to the
   * forward_privacy_setting view.
   */
  public static class PrivacySettingListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public PrivacySettingListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // Only the light-click guard is used; no login guard is added.
      ActionTarget[] guards = new ActionTarget[1];
      PrivacySettingAction task = new PrivacySettingAction("forwardPrivacySetting");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new PrivacySettingGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class PrivacySettingAction extends NamedAction {
      public PrivacySettingAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        PrivacySettingListener.this.setting.forwardPrivacySetting();
        return null;
      }
    }
    public class PrivacySettingGuard extends ActionTarget {
      public final ActionRunner checker;

      public PrivacySettingGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return PrivacySettingListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Single-guard listener whose action calls clearCache.
   */
  public static class ClearCacheListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public ClearCacheListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // No login guard is added here, unlike the account-disable and bind-info rows.
      ActionTarget[] guards = new ActionTarget[1];
      ClearCacheAction task = new ClearCacheAction("clearCache");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new ClearCacheGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class ClearCacheAction extends NamedAction {
      public ClearCacheAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        ClearCacheListener.this.setting.clearCache();
        return null;
      }
    }
    public class ClearCacheGuard extends ActionTarget {
      public final ActionRunner checker;

      public ClearCacheGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        return ClearCacheListener.this.setting.checkLightClick(checker);
      }
    }
  }

  /**
   * Single-guard listener whose action calls logout; unlike account disable, it has no login
   * guard.
   */
  public static class LogoutListener extends DebouncingOnClickListener {
    public final ActSetting setting;

    public LogoutListener(ActSetting_ViewBinding binding, ActSetting setting) {
      this.setting = setting;
    }

    @Override
    public void doClick(View view) {
      // Only the light-click guard is used here.
      ActionTarget[] guards = new ActionTarget[1];
      LogoutAction task = new LogoutAction("logout");
      ActionRunner runner = new ActionRunner(this.setting, view, "", guards, task, true);
      guards[0] = new LogoutGuard("checkLightClick", runner);
      this.setting.onPreClick(runner);
      if (runner.proceed(true)) {
        this.setting.onPostClick(runner);
      }
    }

    public class LogoutAction extends NamedAction {
      public LogoutAction(String name) {
        super(name);
      }

      @Override
      public Object call() {
        // Runs the activity's logout through the runner; this is not called directly from doClick.
        LogoutListener.this.setting.logout();
        return null;
      }
    }
    public class LogoutGuard extends ActionTarget {
      public final ActionRunner checker;

      public LogoutGuard(String name, ActionRunner checker) {
        super(name);
        this.checker = checker;
      }

      @Override
      public boolean check() {
        // Hands this click's runner to checkLightClick, as every light-click guard in this binding
        // does.
        return LogoutListener.this.setting.checkLightClick(checker);
      }
    }
  }
}
