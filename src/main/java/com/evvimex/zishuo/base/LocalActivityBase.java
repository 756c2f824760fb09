/*
 * Base activity that wires a shared loading dialog, condition checks and login-state handling into
 * the binding activity lifecycle. preLoad creates the loading dialog and both delegates, and the
 * later lifecycle hooks, loading methods and checks read those fields, so a subclass override of
 * preLoad must call super first. Each check forwards to the ConditionDelegate, and login listeners
 * and state changes go to a UserStateDelegate. On every resume it asks for a non-forced
 * login-state check, and on release it cancels the loading dialog if allowed.
 */
package com.evvimex.zishuo.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.MotionEvent;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.binding.BindingActivityBase;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import unnamed.ActionRunner;
import unnamed.BaseDialog;
import third.analysis.common.Analysis;
import unnamed.CommonUtils;
import unnamed.ConditionChecker;
import com.selnelio.ui.base.ViewComponent;

public abstract class LocalActivityBase extends BindingActivityBase
        implements ConditionChecker, ConditionChecker.ConditionListener, ViewComponent, UserStateWatcher {

    /**
     * 事件上报
     */
    public final void postEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // Only category and label reach Analysis; action is not forwarded, so two events that
        // differ only in action are recorded the same.
        Analysis.postEvent(category, label);
    }

    @Deprecated
    @UiThread
    @CallSuper
    public void postActionEvent(String class_name, String group_name, String tag) {
        // The event name is class_name, an underscore and group_name, e.g. ("Home", "Banner")
        // gives "Home_Banner"; tag is not sent, and a null class_name or group_name throws
        // NullPointerException.
        Analysis.postEvent(class_name.concat("_").concat(group_name), (String) null);
    }

    /**
     * 默认事件上报
     */
    public final void postDefaultEvent(@NonNull String category, @NonNull String action) {
        // Posts with a null label, so Analysis receives just the category.
        postEvent(category, action, null);
    }

    /**
     * ----------------------------------------------- ∫ 页面生命周期 ∫ -----------------------------------------------
     */

    @Override
    @CallSuper
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        // The primary colour fills the first two slots and the accent colour the third.
        setColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));

        // Created once here and reused by every show and hide call, so those calls need preLoad to
        // have run.
        loadingToast = DialogStandardToast.createToast(this, DialogStandardToast.DialogType.LOADING, "");

        loginStateHandler = new UserStateDelegate(this);
        // Both arguments are this activity, which is at once the host component and the
        // ConditionListener.
        conditionDelegate = new ConditionDelegate(this, this);
    }

    @Override
    @CallSuper
    public void dispatchCreate(@Nullable Bundle savedInstanceState) {
        super.dispatchCreate(savedInstanceState);
        // Cancelability at creation comes from checkFlags(1); showLoading and showForceLoading set
        // it again on each show.
        loadingToast.setCancelable(checkFlags(1));
    }

    @Override
    @CallSuper
    public void dispatchStart() {
        super.dispatchStart();
    }

    @Override
    @CallSuper
    public void dispatchRestart() {
        super.dispatchRestart();
    }

    @Override
    @CallSuper
    public void dispatchResume() {
        // Runs after the base resume, so each return to the foreground rechecks login without
        // forcing it.
        super.dispatchResume();
        /* 检查一次登录状态 */
        checkLoginState(false);
    }

    @Override
    public void dispatchPostResume() {
        super.dispatchPostResume();
    }

    @Override
    @CallSuper
    public void dispatchPause() {
        super.dispatchPause();
    }

    @Override
    @CallSuper
    public void dispatchStop() {
        super.dispatchStop();
    }

    @Override
    @CallSuper
    public void dispatchDestroy() {
        super.dispatchDestroy();
    }

    @Override
    @CallSuper
    public void dispatchRelease() {
        super.dispatchRelease();
        // Cancels the shared loading dialog when allowed, after the base release has run.
        loadingToast.cancelIfAllowed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onPrepare() {
    }

    public void onReady() {
    }

    /**
     * Empty click hooks that subclasses may override to run code around an ActionRunner.
     */
    public void onPreClick(@NonNull ActionRunner runner) {
    }

    public void onPostClick(@NonNull ActionRunner runner) {
    }

    /**
     * ----------------------------------------------- ∫ 加载框 ∫ -----------------------------------------------
     */

    public DialogStandardToast loadingToast;

    @NonNull
    @Override
    public BaseDialog showLoading(String msg) {
        // Nothing is shown once the activity is destroyed, yet the same dialog object is returned
        // in both cases, so the result is never null; it is set cancelable but not
        // cancel-on-touch-outside.
        if (!isDestroyed()) loadingToast.setMessage(msg).setCancelable(true).setCancelOnTouchOutside(false).showDialog();
        return loadingToast;
    }

    @NonNull
    @Override
    public BaseDialog showForceLoading(String msg) {
        // Same as showLoading except the dialog is set non-cancelable.
        if (!isDestroyed()) loadingToast.setMessage(msg).setCancelable(false).setCancelOnTouchOutside(false).showDialog();
        return loadingToast;
    }

    @NonNull
    @Override
    public BaseDialog hideLoading() {
        // Skipped after destroy; the dialog is returned either way.
        if (!isDestroyed()) loadingToast.cancelIfAllowed();
        return loadingToast;
    }

    @Override
    public void showToast(String msg) {
        // Goes through the application-wide toast, not through this activity.
        ApplicationBase.showToast(msg);
    }

    /**
     * ----------------------------------------------- ∫ 条件检查 ∫ -----------------------------------------------
     */

    @Override
    public boolean checkNetwork(@Nullable ActionRunner action) {
        // Every check forwards to conditionDelegate and returns its answer unchanged; the
        // ActionRunner may be null.
        return conditionDelegate.checkNetwork(action);
    }

    @Override
    public boolean checkInput(@Nullable ActionRunner action) {
        return conditionDelegate.checkInput(action);
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner action) {
        return conditionDelegate.checkLoggedIn(action);
    }

    @Override
    public boolean checkReview(@Nullable ActionRunner action) {
        return conditionDelegate.checkReview(action);
    }

    @Override
    @QVMProtect
    public boolean checkVip(@Nullable ActionRunner action) {
        return conditionDelegate.checkVip(action);
    }

    @Override
    public boolean checkReady(@Nullable ActionRunner action) {
        return conditionDelegate.checkReady(action);
    }

    @Override
    @QVMProtect
    public boolean checkPrivacy(@Nullable ActionRunner action) {
        return conditionDelegate.checkPrivacy(action);
    }

    @Override
    public boolean checkLightClick(@Nullable ActionRunner action) {
        return conditionDelegate.checkLightClick(action);
    }

    @Override
    public boolean checkIdentify(@Nullable ActionRunner action) {
        return conditionDelegate.checkIdentify(action);
    }

    @Override
    public boolean checkStatus(@Nullable ActionRunner action) {
        return conditionDelegate.checkStatus(action);
    }

    /**
     * Empty by default; subclasses override it to react to a granted condition.
     */
    @Override
    public void onConditionGranted(@NonNull String condition, @Nullable ActionRunner action) {
    }

    /**
     * ----------------------------------------------- ∫ 权限 ∫ -----------------------------------------------
     */

    public String[] permissions;

    public final boolean hasPermissions(@NonNull String... permissionArray) {
        // False while permissions is still null; otherwise the answer comes from
        // CommonUtils.containsAll over the stored array and the requested names.
        return permissions != null && CommonUtils.containsAll(permissions, permissionArray);
    }

    /**
     * ----------------------------------------------- ∫ 登录状态 ∫ -----------------------------------------------
     */

    public ConditionDelegate conditionDelegate;
    /**
     * Declared as the interface but created in preLoad as a UserStateDelegate.
     */
    public UserStateWatcher loginStateHandler;

    @Override
    public void addLoginStateListener(@NonNull LoginStateListener listener) {
        loginStateHandler.addLoginStateListener(listener);
    }

    @Override
    public void addLoginStateListener(@NonNull Object tag, @NonNull LoginStateListener listener) {
        loginStateHandler.addLoginStateListener(tag, listener);
    }

    @Override
    public void removeLoginStateListener(@Nullable Object tag) {
        loginStateHandler.removeLoginStateListener(tag);
    }

    @Override
    public final void checkLoginState(boolean force) {
        // Final, so subclasses cannot route around the delegate; dispatchResume calls it with
        // force false.
        loginStateHandler.checkLoginState(force);
    }

    @QVMProtect
    @Override
    @CallSuper
    public void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged) {
        // Overrides must call super, or the delegate never learns of the change.
        loginStateHandler.onLoginStateChanged(isUserChanged, isServiceChanged);
    }

    @Override
    @CallSuper
    public void onLoginChanged(boolean isLogin, boolean isVip, boolean force) {
        loginStateHandler.onLoginChanged(isLogin, isVip, force);
    }


    @LayoutRes
    @Override
    public int getLayoutRes() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public void onWindowFocus(boolean focused) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
