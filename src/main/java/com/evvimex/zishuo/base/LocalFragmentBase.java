/*
 * Base fragment that mirrors the activity base: onPreLoad creates a ChildUserStateDelegate for
 * login-state calls and a ConditionDelegate for the condition checks, and the loading methods
 * defer to the hosting activity. The lifecycle overrides only call super and are marked CallSuper
 * so subclasses keep that chain. The delegates are null until onPreLoad runs, so login-state
 * calls, checks and registerCallback made before it throw NullPointerException. Unlike the
 * activity base, resuming does not recheck login state here.
 */
package com.evvimex.zishuo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.View;

import com.selnelio.tools.annotation.QVMProtect;
import com.selnelio.ui.base.binding.BindingFragmentBase;
import com.evvimex.zishuo.R;

import unnamed.ActionRunner;
import third.analysis.common.Analysis;
import unnamed.BaseDialog;
import unnamed.ConditionChecker;

public abstract class LocalFragmentBase extends BindingFragmentBase implements ConditionChecker, ConditionChecker.ConditionListener, UserStateWatcher {
    /**
     * Public key constants for subclasses and callers; KEY_ENTITY, KEY_COLLECTION and KEY_POSITION
     * each hold their own lowercase name.
     */
    public static final String KEY_ID = "";
    public static final String KEY_ENTITY = "entity";
    public static final String KEY_COLLECTION = "collection";
    public static final String KEY_POSITION = "position";

    public final void postEvent(@NonNull String category, @NonNull String action, @Nullable String label) {
        // Final; only category and label reach Analysis, and action is dropped.
        Analysis.postEvent(category, label);
    }

    @Deprecated
    @UiThread
    @CallSuper
    public void postAction(View view, String class_name, String group_name, String tag) {
        // view and tag are not used; the event name is class_name, an underscore and group_name,
        // e.g. ("List", "Item") gives "List_Item", and a null name throws NullPointerException.
        Analysis.postEvent(class_name.concat("_").concat(group_name), (String) null);
    }

    /**
     * ----------------------------------------------- ∫ 页面生命周期 ∫ -----------------------------------------------
     */

    @Override
    @CallSuper
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        // Primary colour for the first two slots and accent for the third, as in the activity
        // base.
        setMajorColor(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorAccent));

        // The fragment uses the child variant of the login-state delegate, not the activity's
        // UserStateDelegate.
        mStateDelegate = new ChildUserStateDelegate(this);
        // This fragment is both the host and the ConditionListener.
        mConditionDelegate = new ConditionDelegate(this, this);
    }

    @Override
    @CallSuper
    public void onPerformCreate(Bundle savedInstanceState) {
        super.onPerformCreate(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onPerformStart() {
        super.onPerformStart();
    }

    @Override
    @CallSuper
    public void onPerformResume() {
        // Only calls super; no login-state check is made on resume here.
        super.onPerformResume();
    }

    @Override
    @CallSuper
    public void onPerformPause() {
        super.onPerformPause();
    }

    @Override
    @CallSuper
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    @CallSuper
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    @CallSuper
    public void onPerformStop() {
        super.onPerformStop();
    }

    @Override
    @CallSuper
    public void onPerformDestroyView() {
        super.onPerformDestroyView();
    }

    @Override
    @CallSuper
    public void onPerformDestroy() {
        super.onPerformDestroy();
    }

    @Override
    @CallSuper
    public void onPerformDetach() {
        super.onPerformDetach();
    }

    @Override
    @CallSuper
    public void onPerformAttach(Context context) {
        super.onPerformAttach(context);
    }

    /**
     * ----------------------------------------------- ∫ 布局 ∫ -----------------------------------------------
     */


    @Override
    @LayoutRes
    public int bindLayout() {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    /**
     * ----------------------------------------------- ∫ 加载框 ∫ -----------------------------------------------
     */

    @Override
    @Nullable
    public BaseDialog showLoading(String msg) {
        // Returns null and shows nothing when getTheActivity gives null, so callers must check the
        // result.
        return getTheActivity() != null ? getTheActivity().showLoading(msg) : null;
    }

    @Override
    @Nullable
    public BaseDialog showForceLoading(String msg) {
        // Same null rule as showLoading, using the activity's showForceLoading.
        return getTheActivity() != null ? getTheActivity().showForceLoading(msg) : null;
    }

    @Nullable
    @Override
    public final BaseDialog hideLoading() {
        // Final, so subclasses cannot change how hiding reaches the activity; null when there is
        // no activity.
        return getTheActivity() != null ? getTheActivity().hideLoading() : null;
    }

    /**
     * ----------------------------------------------- ∫ 页面事件 ∫ -----------------------------------------------
     */

    public void onPreClick(@NonNull ActionRunner run) {
    }

    public void onPostClick(@NonNull ActionRunner run) {
    }

    /**
     * ----------------------------------------------- ∫ 响应生命周期可见 ∫ -----------------------------------------------
     */

    @Override
    @CallSuper
    public void onVisibilityChanged(boolean isVisibleToUser, boolean isOnCreate) {
        // Only calls super; subclasses overriding it must do the same.
        super.onVisibilityChanged(isVisibleToUser, isOnCreate);
    }


    /**
     * ----------------------------------------------- ∫ 登录状态 ∫ -----------------------------------------------
     */

    public ConditionDelegate mConditionDelegate;
    /**
     * Typed as the interface but created in onPreLoad as a ChildUserStateDelegate.
     */
    public UserStateWatcher mStateDelegate;

    @Override
    public void addLoginStateListener(@NonNull LoginStateListener listener) {
        mStateDelegate.addLoginStateListener(listener);
    }

    @Override
    public void addLoginStateListener(@NonNull Object tag, @NonNull LoginStateListener listener) {
        mStateDelegate.addLoginStateListener(tag, listener);
    }

    @Override
    public void removeLoginStateListener(@Nullable Object tag) {
        mStateDelegate.removeLoginStateListener(tag);
    }

    @Override
    public void checkLoginState(boolean force) {
        // Not final here, unlike the activity version, so subclasses may replace the delegate
        // call.
        mStateDelegate.checkLoginState(force);
    }

    @QVMProtect
    @Override
    @CallSuper
    public void onLoginStateChanged(boolean isUserChanged, boolean isServiceChanged) {
        // Overrides must call super, or the delegate never hears of the change.
        mStateDelegate.onLoginStateChanged(isUserChanged, isServiceChanged);
    }

    @Override
    @CallSuper
    public void onLoginChanged(boolean isLogin, boolean isVip, boolean force) {
        mStateDelegate.onLoginChanged(isLogin, isVip, force);
    }

    /**
     * ----------------------------------------------- ∫ 条件检查 ∫ -----------------------------------------------
     */

    @Override
    public boolean checkNetwork(@Nullable ActionRunner action) {
        return mConditionDelegate.checkNetwork(action);
    }

    @Override
    public boolean checkInput(@Nullable ActionRunner action) {
        return mConditionDelegate.checkInput(action);
    }

    @Override
    @QVMProtect
    public boolean checkLoggedIn(@Nullable ActionRunner action) {
        return mConditionDelegate.checkLoggedIn(action);
    }

    @Override
    public boolean checkReview(@Nullable ActionRunner action) {
        return mConditionDelegate.checkReview(action);
    }

    @Override
    @QVMProtect
    public boolean checkVip(@Nullable ActionRunner action) {
        return mConditionDelegate.checkVip(action);
    }

    @Override
    public boolean checkReady(@Nullable ActionRunner action) {
        return mConditionDelegate.checkReady(action);
    }

    @Override
    @QVMProtect
    public boolean checkPrivacy(@Nullable ActionRunner action) {
        return mConditionDelegate.checkPrivacy(action);
    }

    @Override
    public boolean checkLightClick(@Nullable ActionRunner action) {
        return mConditionDelegate.checkLightClick(action);
    }

    @Override
    public boolean checkIdentify(@Nullable ActionRunner action) {
        return mConditionDelegate.checkIdentify(action);
    }

    @Override
    public boolean checkStatus(@Nullable ActionRunner action) {
        return mConditionDelegate.checkStatus(action);
    }

    public void registerCallback(ConditionChecker.ConditionListener listener) {
        mConditionDelegate.registerCallback(listener);
    }

    /**
     * Empty by default; subclasses override it to react to a granted condition.
     */
    @Override
    public void onConditionGranted(@NonNull String condition, @Nullable ActionRunner action) {
    }
}
