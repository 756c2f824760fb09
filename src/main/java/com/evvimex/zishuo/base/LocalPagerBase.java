/*
 * Abstract pager base that sends login-state calls to a UserStateDelegate and every condition
 * check to a ConditionDelegate. Both are built in onPreLoad, so none of those methods work before
 * it has run. Loading-dialog calls are forwarded to the host activity and return null when there
 * is none. Visibility changes report page start and end to Analysis under the concrete class's
 * simple name. Losing focus hides the soft keyboard, and a restart re-checks login without
 * forcing. Most lifecycle overrides only call super and carry @CallSuper, so subclasses keep the
 * chain intact.
 */
package com.evvimex.zishuo.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.View;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.ViewState;
import com.selnelio.ui.base.binding.BindingPager;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import unnamed.ConditionChecker;
import com.selnelio.tools.SystemKits;

/**
 * Fragment基类
 */
@SuppressWarnings("All")
public abstract class LocalPagerBase extends BindingPager
        implements ConditionChecker, ConditionChecker.ConditionListener, UserStateWatcher {
    //------------------------------------------ 常量 -------------------------------------------\\
    /*基础参数*/
    public static final String KEY_ENTITY = "entity";
    public static final String KEY_ID = "id";
    public static final String KEY_POSITION = "position";
    public static final String KEY_COLLECTION = "collection";

    //------------------------------------------ 变量 -------------------------------------------\\
    public UserStateWatcher mStateDelegate;                   // 登录状态处理器
    public ConditionDelegate mConditionDelegate;             // 链式条件分发器
    //------------------------------------------ 状态 -------------------------------------------\\
    @CallSuper
    @Override
    public void onLoginChanged(boolean isLogin, boolean isVip, boolean force) {
        // Forwards to the delegate created in onPreLoad; a subclass that overrides this must call
        // super so the delegate still sees the change.
        mStateDelegate.onLoginChanged(isLogin, isVip, force);
    }

    @CallSuper
    @Override
    public void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged) {
        mStateDelegate.onLoginStateChanged(isUserChanged, isServiceChanged);
    }

    @Override
    public void checkLoginState(boolean force) {
        // Passes the force flag straight to the delegate; onPerformRestart calls this path with
        // false.
        mStateDelegate.checkLoginState(force);
    }

    @Override
    public void addLoginStateListener(@NonNull LoginStateListener watcher) {
        mStateDelegate.addLoginStateListener(watcher);
    }

    @Override
    public void addLoginStateListener(@NonNull Object tag, @NonNull LoginStateListener listener) {
        mStateDelegate.addLoginStateListener(tag, listener);
    }

    @Override
    public void removeLoginStateListener(@Nullable Object tag) {
        mStateDelegate.removeLoginStateListener(tag);
    }

    //------------------------------------------ 事件 -------------------------------------------\\

    @Deprecated
    @CallSuper
    @UiThread
    public void postAction(View view,
                           String category,
                           String action,
                           String label) {
        // Builds the event name from category and action joined by an underscore, so category
        // "home" and action "share" post "home_share". The view and label are not sent, and a null
        // category or action throws a NullPointerException from concat.
        Analysis.postEvent(category.concat("_").concat(action), (String) null);
    }

    public final void postEvent(@NonNull String category,
                                @NonNull String action,
                                @Nullable String label) {
        // Only category and label reach Analysis.postEvent; the action argument is accepted but
        // not forwarded.
        Analysis.postEvent(category, label);
    }

    @Override
    @Nullable
    public BaseDialog showLoading(String label) {
        // getTheActivity is called twice, once for the null test and once for the call. The result
        // is null when the pager has no activity, so callers must handle null.
        return getTheActivity() != null ? getTheActivity().showLoading(label) : null;
    }

    @Override
    @Nullable
    public BaseDialog showForceLoading(String label) {
        // Same activity forwarding as showLoading, but through the activity's force variant; null
        // without an activity.
        return getTheActivity() != null ? getTheActivity().showForceLoading(label) : null;
    }

    @Override
    @Nullable
    public final BaseDialog hideLoading() {
        // Final, so subclasses cannot change how the loading dialog is hidden; null when there is
        // no activity.
        return getTheActivity() != null ? getTheActivity().hideLoading() : null;
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner runner) {
        // Each check* method hands the optional runner to the shared ConditionDelegate and returns
        // its boolean unchanged.
        return mConditionDelegate.checkLoggedIn(runner);
    }

    @Override
    public boolean checkIdentify(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkIdentify(runner);
    }

    @Override
    public boolean checkNetwork(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkNetwork(runner);
    }

    @Override
    public boolean checkReady(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkReady(runner);
    }

    @Override
    public boolean checkInput(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkInput(runner);
    }

    @Override
    public boolean checkReview(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkReview(runner);
    }

    @Override
    @QVMProtect
    public boolean checkPrivacy(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkPrivacy(runner);
    }

    @Override
    @QVMProtect
    public boolean checkVip(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkVip(runner);
    }

    @Override
    public boolean checkStatus(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkStatus(runner);
    }

    @Override
    public boolean checkLightClick(@Nullable ActionRunner runner) {
        return mConditionDelegate.checkLightClick(runner);
    }

    /**
     * Adds another listener on the condition delegate, besides this pager, which was handed to the
     * delegate in onPreLoad.
     */
    public void registerCallback(ConditionChecker.ConditionListener listener) {
        mConditionDelegate.registerCallback(listener);
    }

    /**
     * Empty hooks for subclasses; nothing in this class calls them.
     */
    public void onPreClick(@NonNull ActionRunner runner) {

    }

    public void onPostClick(@NonNull ActionRunner runner) {

    }

    /**
     * Default ConditionListener callback for this pager does nothing; subclasses override it to
     * react when a condition is granted for a requester.
     */
    @Override
    public void onConditionGranted(@NonNull String requester, @Nullable ActionRunner result) {

    }

    // 页面统计
    @CallSuper
    @Override
    public void onVisibilityChanged(boolean visible, boolean firstVisible) {
        // super runs first. The page timer then starts when the pager becomes visible and stops
        // when it is hidden. For a subclass named HomePager, both calls use the key "HomePager",
        // so start and end pair up.
        super.onVisibilityChanged(visible, firstVisible);
        if (visible) {
            Analysis.onPageStart(getAppContext(), getClass().getSimpleName());
        } else {
            Analysis.onPageEnd(getAppContext(), getClass().getSimpleName());
        }
    }

    //------------------------------------------ 生命周期 ----------------------------------------\\
    @Override
    public void onPagerFocusChanged(boolean focused, boolean firstFocused) {
        super.onPagerFocusChanged(focused, firstFocused);
        if (!focused) {
            // Hides the keyboard whenever the pager loses focus, so it does not stay open over
            // another page.
            SystemKits.hideKeyboard(getAppContext(), getView());
        }
    }

    @CallSuper
    @Override
    public void onPreLoad(Context appContext) {
        super.onPreLoad(appContext);
        // Requests the leak-watch feature before the delegates are created.
        pendingStyles(ViewState.FEATURE_LEAK_WATCH);
        // Both delegates are created here and nowhere else in this class; any login or condition
        // call before onPreLoad hits a null field and throws a NullPointerException.
        mStateDelegate = new UserStateDelegate(this);
        // The pager is passed twice, as host and as the second argument, which the class satisfies
        // by implementing ConditionListener.
        mConditionDelegate = new ConditionDelegate(this, this);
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

    @CallSuper
    @Override
    public void onPerformRestart() {
        super.onPerformRestart();
        // On restart the login state is re-checked with force false, so a change made while the
        // pager was stopped is picked up; this relies on onPreLoad having created mStateDelegate.
        mStateDelegate.checkLoginState(false);
    }

    @Override
    @SuppressLint("WrongConstant")
    public String[] getPermission() {
        // The permission overrides only pass through to the superclass.
        return super.getPermission();
    }

    @Override
    public boolean hasPermission(@NonNull String... permissions) {
        return super.hasPermission(permissions);
    }

    @Override
    public void setPermission(String... permissions) {
        super.setPermission(permissions);
    }

    @Override
    @LayoutRes
    public int bindLayout() {
        // Returns 0 as the default layout id; a subclass that inflates its own layout overrides
        // this.
        return 0;
    }
}
