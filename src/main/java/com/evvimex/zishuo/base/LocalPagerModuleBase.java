package com.evvimex.zishuo.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.binding.BindingPagerContainer;
import com.pingplusplus.android.R;
import com.evvimex.zishuo.widget.dialog.DialogStandardToast;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import unnamed.ConditionChecker;

/**
 * Container base that shows loading through its own toast, not through a host activity, so the
 * loading methods never return null.
 */
@SuppressWarnings("All")
public abstract class LocalPagerModuleBase extends BindingPagerContainer
        implements ConditionChecker, ConditionChecker.ConditionListener, UserStateWatcher {
    public DialogStandardToast loadingToast;
    public ConditionDelegate conditionDelegate;
    public UserStateWatcher stateDelegate;

    public LocalPagerModuleBase() {
        new Bundle();
    }

    @CallSuper
    @Override
    public void onPreLoad(Bundle savedInstanceState) {
        super.onPreLoad(savedInstanceState);
        // Primary colour fills the first two theme slots and accent the third.
        int color = getResources().getColor(R.color.colorPrimary);
        applyThemeColors(color, color, getResources().getColor(R.color.colorAccent));
        // One toast instance is created with an empty message and reused by every show and hide
        // call below.
        loadingToast = DialogStandardToast.createToast(this, DialogStandardToast.DialogType.LOADING, "");
        stateDelegate = new UserStateDelegate(this);
        // Delegates stay null until onPreLoad. Login and condition calls before it throw a
        // NullPointerException.
        conditionDelegate = new ConditionDelegate(this, this);
    }

    @CallSuper
    @Override
    public void onPerformCreate(@Nullable Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
        // Depends on loadingToast from onPreLoad, so onPreLoad must run first.
        loadingToast.setLightStyle(hasStyles(new int[]{1}));
    }

    @CallSuper
    @Override
    public void onPerformRestart() {
        super.onPerformRestart();
        // Re-reads login state without forcing each time the container restarts.
        checkLoginState(false);
    }

    @CallSuper
    @Override
    public void onPerformStart() {
        super.onPerformStart();
    }

    @CallSuper
    @Override
    public void onPerformResume() {
        super.onPerformResume();
    }

    @CallSuper
    @Override
    public void onPerformPause() {
        super.onPerformPause();
        // Any loading dialog is cancelled, where allowed, when the container pauses.
        loadingToast.cancelIfAllowed();
    }

    @CallSuper
    @Override
    public void onPerformStop() {
        super.onPerformStop();
    }

    @CallSuper
    @Override
    public void onPerformDestroy() {
        super.onPerformDestroy();
    }

    @CallSuper
    @Override
    public void onPerformFinish() {
        super.onPerformFinish();
    }

    @Override
    public void onPerformRelease() {
        super.onPerformRelease();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
    }

    @Override
    @LayoutRes
    public int bindLayout() {
        // Default layout resource, used unless a subclass overrides bindLayout.
        return 2131427667;
    }

    @CallSuper
    @Override
    public void onLoginChanged(boolean loggedIn, boolean vip, boolean loggedChanged) {
        stateDelegate.onLoginChanged(loggedIn, vip, loggedChanged);
    }

    @QVMProtect
    @CallSuper
    @Override
    public void onLoginStateChanged(boolean loggedIn, boolean vip) {
        stateDelegate.onLoginStateChanged(loggedIn, vip);
    }

    @Override
    public final void checkLoginState(boolean forced) {
        stateDelegate.checkLoginState(forced);
    }

    @Override
    public void addLoginStateListener(@NonNull LoginStateListener watcher) {
        stateDelegate.addLoginStateListener(watcher);
    }

    @Override
    public void addLoginStateListener(@NonNull Object holder, @NonNull LoginStateListener listener) {
        stateDelegate.addLoginStateListener(holder, listener);
    }

    @Override
    public void removeLoginStateListener(@Nullable Object holder) {
        stateDelegate.removeLoginStateListener(holder);
    }

    public final void postEvent(@NonNull String category,
                                @NonNull String action,
                                @Nullable String label) {
        // Only category and label are logged. The action argument is dropped.
        Analysis.postEvent(category, label);
    }

    @Override
    public BaseDialog showLoading(String label) {
        // Showing is skipped once the container is destroyed, but the toast is still returned.
        if (!isDestroyed()) {
            loadingToast
                    .setMessage(label)
                    .configure(false, true, false, -1.0F, -1)
                    .showDialog();
        }

        return loadingToast;
    }

    @Override
    public BaseDialog showForceLoading(String label) {
        // Same as showLoading except for the second configure flag, which is false here and true
        // there.
        if (!isDestroyed()) {
            loadingToast
                    .setMessage(label)
                    .configure(false, false, false, -1.0F, -1)
                    .showDialog();
        }

        return loadingToast;
    }

    @Override
    public BaseDialog hideLoading() {
        // Skipped after destroy. It still returns the shared toast.
        if (!isDestroyed()) {
            loadingToast.cancelIfAllowed();
        }

        return loadingToast;
    }

    @Override
    public void showToast(String message) {
        // Goes to the application-wide toast, not to loadingToast.
        ApplicationBase.showToast(message);
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner method) {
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

    @Override
    public void onConditionGranted(@NonNull String requester, @Nullable ActionRunner result) {

    }
}
