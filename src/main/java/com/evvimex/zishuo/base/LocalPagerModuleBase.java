/*
 * Abstract container base that owns one loading dialog and two delegates, all created in preLoad.
 * dispatchCreate then sets whether the dialog can be cancelled, dispatchPause cancels it when
 * allowed, and dispatchRestart re-checks login. showLoading, showForceLoading and hideLoading
 * drive that one dialog directly. They skip the dialog call once the container is destroyed but
 * still return the dialog. Login calls go to the state delegate, check* methods to the condition
 * delegate, and toasts to ApplicationBase.
 */
package com.evvimex.zishuo.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.binding.BindingPagerContainer;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import unnamed.ConditionChecker;

@SuppressWarnings("All")
public abstract class LocalPagerModuleBase extends BindingPagerContainer
        implements ConditionChecker, ConditionChecker.ConditionListener, UserStateWatcher {
    /**
     * Single shared loading dialog; each show or hide reuses it and changes only its message and
     * options.
     */
    public DialogStandardToast loadingToast;
    public ConditionDelegate conditionDelegate;
    public UserStateWatcher stateDelegate;

    public LocalPagerModuleBase() {
    }

    @CallSuper
    @Override
    public void preLoad(Bundle savedInstanceState) {
        super.preLoad(savedInstanceState);
        // colorPrimary is passed as both of the first two colors and colorAccent as the third.
        int color = getResources().getColor(R.color.colorPrimary);
        setColors(color, color, getResources().getColor(R.color.colorAccent));
        // Created with an empty message; showLoading and showForceLoading set the real text before
        // showing.
        loadingToast = DialogStandardToast.createToast(this, DialogStandardToast.DialogType.LOADING, "");
        stateDelegate = new UserStateDelegate(this);
        // Delegates stay null until preLoad. Login and condition calls before it throw a
        // NullPointerException.
        conditionDelegate = new ConditionDelegate(this, this);
    }

    @CallSuper
    @Override
    public void dispatchCreate(@Nullable Bundle savedInstanceState) {
        super.dispatchCreate(savedInstanceState);
        // Depends on loadingToast from preLoad, so preLoad must run first.
        loadingToast.setCancelable(checkFlags(new int[]{1}));
    }

    @CallSuper
    @Override
    public void dispatchRestart() {
        super.dispatchRestart();
        // Re-checks login without forcing each time the container restarts.
        checkLoginState(false);
    }

    @CallSuper
    @Override
    public void dispatchStart() {
        super.dispatchStart();
    }

    @CallSuper
    @Override
    public void dispatchResume() {
        super.dispatchResume();
    }

    @CallSuper
    @Override
    public void dispatchPause() {
        super.dispatchPause();
        // Cancels the loading dialog on pause if the dialog allows it, so it does not remain over
        // a paused screen; this needs preLoad to have run.
        loadingToast.cancelIfAllowed();
    }

    @CallSuper
    @Override
    public void dispatchStop() {
        super.dispatchStop();
    }

    @CallSuper
    @Override
    public void dispatchDestroy() {
        super.dispatchDestroy();
    }

    @CallSuper
    @Override
    public void dispatchFinishing() {
        super.dispatchFinishing();
    }

    @Override
    public void dispatchRelease() {
        super.dispatchRelease();
    }

    /**
     * Left empty; window focus changes are not acted on here.
     */
    @Override
    public void onWindowFocus(boolean isVisibleToUser) {
    }

    @Override
    @LayoutRes
    public int getLayoutRes() {
        // Default layout resource, used unless a subclass overrides getLayoutRes.
        return R.layout.local_pager_module_base;
    }

    @CallSuper
    @Override
    public void onLoginChanged(boolean isLogin, boolean isVip, boolean force) {
        // Forwards to the state delegate; overriders must call super so the delegate still sees
        // the change.
        stateDelegate.onLoginChanged(isLogin, isVip, force);
    }

    @QVMProtect
    @CallSuper
    @Override
    public void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged) {
        stateDelegate.onLoginStateChanged(isUserChanged, isServiceChanged);
    }

    @Override
    public final void checkLoginState(boolean force) {
        // Final, so every caller, including dispatchRestart, goes straight to the delegate.
        stateDelegate.checkLoginState(force);
    }

    @Override
    public void addLoginStateListener(@NonNull LoginStateListener watcher) {
        stateDelegate.addLoginStateListener(watcher);
    }

    @Override
    public void addLoginStateListener(@NonNull Object tag, @NonNull LoginStateListener listener) {
        stateDelegate.addLoginStateListener(tag, listener);
    }

    @Override
    public void removeLoginStateListener(@Nullable Object tag) {
        stateDelegate.removeLoginStateListener(tag);
    }

    public final void postEvent(@NonNull String category,
                                @NonNull String action,
                                @Nullable String label) {
        // Only category and label are sent; the action argument is not forwarded.
        Analysis.postEvent(category, label);
    }

    @Override
    public BaseDialog showLoading(String label) {
        // No dialog is shown after destruction, but loadingToast is returned either way, so the
        // result is non-null once preLoad has run.
        if (!isDestroyed()) {
            loadingToast
                    .setMessage(label)
                    .setOptions(false, true, false, -1.0F, -1)
                    .showDialog();
        }

        return loadingToast;
    }

    @Override
    public BaseDialog showForceLoading(String label) {
        // Same as showLoading except for the second setOptions flag, which is false here and true
        // there.
        if (!isDestroyed()) {
            loadingToast
                    .setMessage(label)
                    .setOptions(false, false, false, -1.0F, -1)
                    .showDialog();
        }

        return loadingToast;
    }

    @Override
    public BaseDialog hideLoading() {
        if (!isDestroyed()) {
            // Hiding is skipped once destroyed; the same dialog object is returned in both cases.
            loadingToast.cancelIfAllowed();
        }

        return loadingToast;
    }

    @Override
    public void showToast(String message) {
        // Routed to ApplicationBase rather than handled by this container.
        ApplicationBase.showToast(message);
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner method) {
        // Each check* method returns the condition delegate's result for the runner, which may be
        // null.
        return conditionDelegate.checkLoggedIn(method);
    }

    @Override
    public boolean checkIdentify(@Nullable ActionRunner method) {
        return conditionDelegate.checkIdentify(method);
    }

    @Override
    public boolean checkNetwork(@Nullable ActionRunner method) {
        return conditionDelegate.checkNetwork(method);
    }

    @Override
    public boolean checkReady(@Nullable ActionRunner method) {
        return conditionDelegate.checkReady(method);
    }

    @Override
    public boolean checkInput(@Nullable ActionRunner method) {
        return conditionDelegate.checkInput(method);
    }

    @Override
    public boolean checkReview(@Nullable ActionRunner method) {
        return conditionDelegate.checkReview(method);
    }

    @Override
    @QVMProtect
    public boolean checkPrivacy(@Nullable ActionRunner method) {
        return conditionDelegate.checkPrivacy(method);
    }

    @Override
    @QVMProtect
    public boolean checkVip(@Nullable ActionRunner method) {
        return conditionDelegate.checkVip(method);
    }

    @Override
    public boolean checkStatus(@Nullable ActionRunner method) {
        return conditionDelegate.checkStatus(method);
    }

    @Override
    public boolean checkLightClick(@Nullable ActionRunner method) {
        return conditionDelegate.checkLightClick(method);
    }

    /**
     * Empty default ConditionListener callback; subclasses override it to act on a granted
     * condition.
     */
    @Override
    public void onConditionGranted(@NonNull String requester, @Nullable ActionRunner result) {

    }
}
