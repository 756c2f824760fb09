/*
 * Binds a PagerCheckCurrSmsCode page to its layout. The constructor looks up each view under the
 * given root and stores it in the page's fields. It also attaches debouncing click listeners to
 * the submit view and to the two protocol views. On each click, a listener builds an ActionRunner
 * from the page, the clicked view, one light-click check and a named action that calls the page
 * method. It then calls onPreClick, and calls onPostClick only if proceed(true) returns true.
 * unbind reverses the binding and may run only once per binding.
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
import unnamed.NamedAction;
public class PagerCheckCurrSmsCode_ViewBinding implements Unbinder {
    /**
     * Set back to null by unbind, where a null value means the bindings are cleared, so a second
     * unbind throws IllegalStateException.
     */
    public PagerCheckCurrSmsCode target;

    @UiThread
    public PagerCheckCurrSmsCode_ViewBinding(PagerCheckCurrSmsCode target, View source) {
        this.target = target;

        // Required lookups come from Butterknife's Utils and throw if the id is missing under
        // source or the view has the wrong type; the quoted text only names the field in that
        // error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                AppTitleBar.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'",
                TextView.class);
        target.cetPhone = Utils.findRequiredViewAsType(source, R.id.cet_phone,
                "field 'cetPhone'", ClearableEditText.class);
        target.cetSmsCode = Utils.findRequiredViewAsType(source, R.id.cet_sms_code,
                "field 'cetSmsCode'", ClearableEditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code,
                "field 'tvGetCode'", TextView.class);
        // The submit view is found once and then cast, so the same object fills tvSubmit and
        // carries the listener; the untyped reference is also kept in the view field so unbind can
        // detach the listener.
        View submitView = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'next'");
        target.tvSubmit = Utils.castView(submitView, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        view = submitView;
        submitView.setOnClickListener(new SubmitClickListener(this, target));
        target.vLine1 = Utils.findRequiredView(source, R.id.v_line1, "field 'vLine1'");
        // This id comes from selnelio.venus.R, not the imported R, so changing that import does not
        // affect this lookup.
        target.checkbox = Utils.findRequiredViewAsType(source, selnelio.venus.R.id.checkbox,
                "field 'checkbox'", CheckBox.class);
        // Same pattern as submit: one lookup serves both the typed field and the listener, and the
        // raw view is kept for unbind.
        View userView = Utils.findRequiredView(source, R.id.tv_protocol_user,
                "field 'tvProtocolUser' and method 'forwardProtocolUser'");
        target.tvProtocolUser = Utils.castView(userView, R.id.tv_protocol_user, "field 'tvProtocolUser'",
                TextView.class);
        protocolUserView = userView;
        userView.setOnClickListener(new ProtocolUserClickListener(this, target));
        View privacyView = Utils.findRequiredView(source, R.id.tv_protocol_privacy,
                "field 'tvProtocolPrivacy' and method 'forwardProtocolPrivacy'");
        target.tvProtocolPrivacy = Utils.castView(privacyView, R.id.tv_protocol_privacy,
                "field 'tvProtocolPrivacy'", TextView.class);
        protocolPrivacyView = privacyView;
        privacyView.setOnClickListener(new ProtocolPrivacyClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field is cleared before any field is touched, so
        // the guard above fails fast on a repeated call.
        PagerCheckCurrSmsCode target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.tvDesc = null;
        target.cetPhone = null;
        target.cetSmsCode = null;
        target.tvGetCode = null;
        target.tvSubmit = null;
        target.vLine1 = null;
        target.checkbox = null;
        target.tvProtocolUser = null;
        target.tvProtocolPrivacy = null;
        // The listeners hold the page, so removing them from the saved views drops that link even
        // if the views outlive the page.
        view.setOnClickListener(null);
        view = null;
        protocolUserView.setOnClickListener(null);
        protocolUserView = null;
        protocolPrivacyView.setOnClickListener(null);
        protocolPrivacyView = null;
    }

    /**
     * The raw views that carry the click listeners, kept only so unbind can detach them; they are
     * null after unbind.
     */
    public View view;
    public View protocolUserView;
    public View protocolPrivacyView;

    /**
     * Butterknife's DebouncingOnClickListener filters rapid repeat clicks before doClick runs; the
     * submit action is next and its check is SubmitLightCheck.
     */
    public static class SubmitClickListener extends DebouncingOnClickListener {
        public SubmitClickListener(PagerCheckCurrSmsCode_ViewBinding viewBinding, PagerCheckCurrSmsCode page) {
            this.page = page;
        }

        @Override
        public void doClick(View source) {
            // The single check slot is filled only after the runner is built, so during the
            // ActionRunner constructor the slot still holds null.
            ActionTarget[] checks = new ActionTarget[1];
            SubmitNextAction action = new SubmitNextAction(this, "next");
            final ActionRunner runner = new ActionRunner(page, source, "", checks, action, true);
            // the light-click check needs the runner it belongs to
            checks[0] = new SubmitLightCheck(this, "checkLightClick", runner);
            // Order matters: onPreClick runs first, then proceed(true), and onPostClick runs only
            // when proceed returns true.
            page.onPreClick(runner);
            if (runner.proceed(true)) {
                page.onPostClick(runner);
            }
        }

        public final PagerCheckCurrSmsCode page;
    }

    /**
     * Same flow as the submit listener, with the forwardProtocolUser action and a
     * ProtocolUserLightCheck.
     */
    public static class ProtocolUserClickListener extends DebouncingOnClickListener {
        public ProtocolUserClickListener(PagerCheckCurrSmsCode_ViewBinding viewBinding, PagerCheckCurrSmsCode page) {
            this.page = page;
        }

        @Override
        public void doClick(View source) {
            ActionTarget[] checks = new ActionTarget[1];
            ProtocolUserAction action = new ProtocolUserAction(this, "forwardProtocolUser");
            final ActionRunner runner = new ActionRunner(page, source, "", checks, action, true);
            // the light-click check needs the runner it belongs to
            checks[0] = new ProtocolUserLightCheck(this, "checkLightClick", runner);
            page.onPreClick(runner);
            if (runner.proceed(true)) {
                page.onPostClick(runner);
            }
        }

        public final PagerCheckCurrSmsCode page;
    }

    /**
     * Same flow as the submit listener, with the forwardProtocolPrivacy action and a
     * ProtocolPrivacyLightCheck.
     */
    public static class ProtocolPrivacyClickListener extends DebouncingOnClickListener {
        public ProtocolPrivacyClickListener(PagerCheckCurrSmsCode_ViewBinding viewBinding, PagerCheckCurrSmsCode page) {
            this.page = page;
        }

        @Override
        public void doClick(View source) {
            ActionTarget[] checks = new ActionTarget[1];
            ProtocolPrivacyAction action = new ProtocolPrivacyAction(this, "forwardProtocolPrivacy");
            final ActionRunner runner = new ActionRunner(page, source, "", checks, action, true);
            // the light-click check needs the runner it belongs to
            checks[0] = new ProtocolPrivacyLightCheck(this, "checkLightClick", runner);
            page.onPreClick(runner);
            if (runner.proceed(true)) {
                page.onPostClick(runner);
            }
        }

        public final PagerCheckCurrSmsCode page;
    }

    /**
     * Calls forwardProtocolUser on the owning listener's page and returns null, because no result
     * is passed back.
     */
    public static class ProtocolUserAction extends NamedAction {
        public ProtocolUserAction(ProtocolUserClickListener owner, String name) {
            super(name);
            this.owner = owner;
        }

        @Override
        public Object call() {
            owner.page.forwardProtocolUser();
            return null;
        }

        public final ProtocolUserClickListener owner;
    }

    /**
     * Calls forwardProtocolPrivacy on the owning listener's page and returns null.
     */
    public static class ProtocolPrivacyAction extends NamedAction {
        public ProtocolPrivacyAction(ProtocolPrivacyClickListener owner, String name) {
            super(name);
            this.owner = owner;
        }

        @Override
        public Object call() {
            owner.page.forwardProtocolPrivacy();
            return null;
        }

        public final ProtocolPrivacyClickListener owner;
    }

    /**
     * The submit runner's check, which returns the page's checkLightClick result for the runner
     * this check was built with.
     */
    public static class SubmitLightCheck extends ActionTarget {
        public SubmitLightCheck(SubmitClickListener owner, String name, ActionRunner runner) {
            super(name);
            this.owner = owner;
            this.runner = runner;
        }

        @Override
        public boolean check() {
            return owner.page.checkLightClick(runner);
        }

        public final ActionRunner runner;
        public final SubmitClickListener owner;
    }
}
