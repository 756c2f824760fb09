/*
 * Abstract pager base built like LocalPagerBase, but it uses a ChildUserStateDelegate for login
 * state and a ConditionDelegate for checks, both created in onPreLoad. Loading-dialog calls are
 * forwarded to the host activity and yield null without one. This class adds no page analytics,
 * keyboard handling or restart login check of its own, and its lifecycle overrides only call
 * super.
 */
package com.evvimex.zishuo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ViewState;
import com.selnelio.ui.base.binding.BindingPagerStatic;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import unnamed.ConditionChecker;

public abstract class LocalPagerStaticBase extends
        BindingPagerStatic implements ConditionChecker, ConditionChecker.ConditionListener, UserStateWatcher {

    /**
     * Both fields stay null until onPreLoad; every login and check method dereferences them.
     */
    public ConditionDelegate conditionDelegate;
    public UserStateWatcher stateDelegate;

    @CallSuper
    @Override
    public void onLoginChanged(boolean isLogin, boolean isVip, boolean force) {
        // Forwards to the delegate; overriders must call super.
        stateDelegate.onLoginChanged(isLogin, isVip, force);
    }

    @CallSuper
    @Override
    public void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged) {
        stateDelegate.onLoginStateChanged(isUserChanged, isServiceChanged);
    }

    @Override
    public void checkLoginState(boolean force) {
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
        // Only category and label reach Analysis; action is not forwarded.
        Analysis.postEvent(category, label);
    }

    @Override
    @Nullable
    public BaseDialog showLoading(String label) {
        // Null when there is no host activity, so callers must check the result.
        return getTheActivity() != null ? getTheActivity().showLoading(label) : null;
    }

    @Override
    @Nullable
    public BaseDialog showForceLoading(String label) {
        return getTheActivity() != null ? getTheActivity().showForceLoading(label) : null;
    }

    @Override
    @Nullable
    public final BaseDialog hideLoading() {
        // Final; returns null without an activity.
        return getTheActivity() != null ? getTheActivity().hideLoading() : null;
    }

    /**
     * Empty click hooks for subclasses.
     */
    public void onPreClick(@NonNull ActionRunner runner) {

    }

    public void onPostClick(@NonNull ActionRunner runner) {

    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner method) {
        // Each check* method returns the condition delegate's boolean for the runner unchanged.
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
     * Empty default ConditionListener callback for subclasses.
     */
    @Override
    public void onConditionGranted(@NonNull String requester, @Nullable ActionRunner result) {

    }

    @CallSuper
    @Override
    public void onPreLoad(Context appContext) {
        super.onPreLoad(appContext);
        // The leak-watch style is requested before the delegates are created.
        pendingStyles(ViewState.FEATURE_LEAK_WATCH);
        // Uses ChildUserStateDelegate, not LoginStateDelegate as the other bases do.
        stateDelegate = new ChildUserStateDelegate(this);
        // The pager is passed as both arguments. Any check made before this line runs throws a
        // NullPointerException.
        conditionDelegate = new ConditionDelegate(this, this);
    }

    @CallSuper
    @Override
    public void onPerformAttach(Context context) {
        super.onPerformAttach(context);
    }

    @CallSuper
    @Override
    public void onPerformCreate(Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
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
    }

    @CallSuper
    @Override
    public void onPerformStop() {
        super.onPerformStop();
    }

    @CallSuper
    @Override
    public void onPerformDestroyView() {
        super.onPerformDestroyView();
    }

    @CallSuper
    @Override
    public void onPerformDestroy() {
        super.onPerformDestroy();
    }

    @CallSuper
    @Override
    public void onPerformDetach() {
        super.onPerformDetach();
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @LayoutRes
    @Override
    public int bindLayout() {
        // Returns 0 as the default layout id, for subclasses to override.
        return 0;
    }

    @CallSuper
    @Override
    public void onVisibilityChanged(boolean visible, boolean firstVisible) {
        // Only calls super; unlike LocalPagerBase, no Analysis page events are sent here.
        super.onVisibilityChanged(visible, firstVisible);
    }
}
