/*
 * Binds the views of a PagerCheckCurrPhone page and wires three clickable views: submit, user
 * agreement and privacy policy. The constructor looks up each required view in the source layout
 * and stores it on the page. For each of the three clickable views it also keeps the view here and
 * attaches a debouncing listener. Each listener builds an ActionRunner around a named task and a
 * light-click check, calls the page's pre-click hook, and reaches the post-click hook only when
 * proceed(true) returns true. unbind undoes the bindings once, and a second call throws.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.text.ClearableEditText;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
public class PagerCheckCurrPhone_ViewBinding implements Unbinder {
  /**
   * This is the page being bound, and unbind sets it to null, which is also how a repeated unbind
   * is detected.
   */
  public PagerCheckCurrPhone target;

  /**
   * Kept so unbind can still detach the submit listener after it has already cleared the page's
   * tvSubmit field.
   */
  public View submitView;

  /**
   * Same role as submitView, for the user-agreement link.
   */
  public View protocolUserView;

  public View protocolPrivacyView;

  /**
   * The source must contain every id looked up below, because these are Butterknife's required
   * lookups and a missing or wrongly typed view fails here instead of leaving a null field.
   */
  @UiThread
  public PagerCheckCurrPhone_ViewBinding(final PagerCheckCurrPhone target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone, "field 'cetPhone'",
        ClearableEditText.class);
    target.cetSmsCode = Utils.findRequiredViewAsType(source, R.id.cet_sms_code, "field 'cetSmsCode'",
        ClearableEditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    // For clickable views the lookup and the cast are split so the same View can be kept in a
    // field and given a listener, and the description names both the field and the click method
    // for error messages.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'getSmsCode'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    submitView = view;
    // The listener holds the page rather than this binding, so it keeps calling into the page
    // until unbind removes it.
    view.setOnClickListener(new SubmitClick(this, target));
    target.vLine2 = Utils.findRequiredView(source, R.id.v_line2, "field 'vLine2'");
    // This id comes from selnelio.venus.R, not from the R imported above.
    target.checkbox = Utils.findRequiredViewAsType(source, selnelio.venus.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_protocol_user, "field 'tvProtocolUser' and method 'forwardProtocolUser'");
    target.tvProtocolUser = Utils.castView(view, R.id.tv_protocol_user, "field 'tvProtocolUser'", TextView.class);
    protocolUserView = view;
    view.setOnClickListener(new ProtocolUserClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_protocol_privacy, "field 'tvProtocolPrivacy' and method 'forwardProtocolPrivacy'");
    target.tvProtocolPrivacy = Utils.castView(view, R.id.tv_protocol_privacy, "field 'tvProtocolPrivacy'", TextView.class);
    protocolPrivacyView = view;
    view.setOnClickListener(new ProtocolPrivacyClick(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerCheckCurrPhone target = this.target;
    // The first call nulls target, so calling unbind again throws here instead of touching the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set, so the page holds no views after unbinding.
    target.titleBar = null;
    target.tvDesc = null;
    target.cetPhone = null;
    target.cetSmsCode = null;
    target.tvGetCode = null;
    target.tvSubmit = null;
    target.vLine2 = null;
    target.checkbox = null;
    target.tvProtocolUser = null;
    target.tvProtocolPrivacy = null;

    // Listeners are removed through the saved views because the page fields were already nulled
    // above, and without this the views would keep listeners that point at the page.
    submitView.setOnClickListener(null);
    submitView = null;
    protocolUserView.setOnClickListener(null);
    protocolUserView = null;
    protocolPrivacyView.setOnClickListener(null);
    protocolPrivacyView = null;
  }

    /**
     * Click handler for the submit view, whose task calls getSmsCode on the page.
     */
    public static class SubmitClick extends DebouncingOnClickListener {
      public final PagerCheckCurrPhone phone;

      /**
       * The binding argument is not stored; only the page is kept.
       */
      public SubmitClick(PagerCheckCurrPhone_ViewBinding binding, PagerCheckCurrPhone host) {
        this.phone = host;
      }

      @Override
      public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(phone, view, "", targets, new GetSmsCodeTask(this, "getSmsCode"), true);
        // the check needs the runner, so it is filled in once the runner exists
        targets[0] = new SubmitLightClickCheck(this, "checkLightClick", runner);
        // onPreClick receives the runner only after its check slot has been filled, so the
        // light-click check is already in place when the hook sees it.
        phone.onPreClick(runner);
        // onPostClick runs only when proceed reports true.
        if (runner.proceed(true)) {
          phone.onPostClick(runner);
        }
      }
    }

    /**
     * Same flow as SubmitClick, with a task that calls forwardProtocolUser on the page.
     */
    public static class ProtocolUserClick extends DebouncingOnClickListener {
      public final PagerCheckCurrPhone phone;

      public ProtocolUserClick(PagerCheckCurrPhone_ViewBinding binding, PagerCheckCurrPhone host) {
        this.phone = host;
      }

      @Override
      public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(phone, view, "", targets, new ForwardProtocolUserTask(this, "forwardProtocolUser"), true);
        // the check needs the runner, so it is filled in once the runner exists
        targets[0] = new ProtocolUserLightClickCheck(this, "checkLightClick", runner);
        phone.onPreClick(runner);
        // onPostClick runs only when proceed reports true.
        if (runner.proceed(true)) {
          phone.onPostClick(runner);
        }
      }
    }

    /**
     * Same flow as SubmitClick, with a task that calls forwardProtocolPrivacy on the page.
     */
    public static class ProtocolPrivacyClick extends DebouncingOnClickListener {
      public final PagerCheckCurrPhone phone;

      public ProtocolPrivacyClick(PagerCheckCurrPhone_ViewBinding binding, PagerCheckCurrPhone host) {
        this.phone = host;
      }

      @Override
      public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(phone, view, "", targets, new ForwardProtocolPrivacyTask(this, "forwardProtocolPrivacy"), true);
        // the check needs the runner, so it is filled in once the runner exists
        targets[0] = new ProtocolPrivacyLightClickCheck(this, "checkLightClick", runner);
        phone.onPreClick(runner);
        // onPostClick runs only when proceed reports true.
        if (runner.proceed(true)) {
          phone.onPostClick(runner);
        }
      }
    }

    /**
     * Check for ProtocolUserClick whose check() returns the page's checkLightClick result for the
     * same runner the click created.
     */
    public static class ProtocolUserLightClickCheck extends ActionTarget {
      public final ProtocolUserClick click;
      public final ActionRunner runner;

      public ProtocolUserLightClickCheck(ProtocolUserClick click, String name, ActionRunner runner) {
        super(name);
        this.click = click;
        this.runner = runner;
      }

      @Override
      public boolean check() {
        return click.phone.checkLightClick(runner);
      }
    }

    /**
     * Check for ProtocolPrivacyClick, built the same way as ProtocolUserLightClickCheck.
     */
    public static class ProtocolPrivacyLightClickCheck extends ActionTarget {
      public final ProtocolPrivacyClick click;
      public final ActionRunner runner;

      public ProtocolPrivacyLightClickCheck(ProtocolPrivacyClick click, String name, ActionRunner runner) {
        super(name);
        this.click = click;
        this.runner = runner;
      }

      @Override
      public boolean check() {
        return click.phone.checkLightClick(runner);
      }
    }
}
