/*
 * Routes activity lifecycle events and navigation requests to two managers: a LocalActivityManager
 * that keeps the stack of live ActivityBase instances and starts new ones, and an ActionManager
 * that queues actions per component class for creation, start and argument delivery. Navigation
 * calls build an Intent and hand it to the stack manager. The argument variants first subscribe an
 * action that later pushes a key-value map into the component. The stack is filled only in
 * onActivityCreate and emptied only in onActivityDestroy, so every activity must report its
 * lifecycle here. A Bundle serves as a shared key-value store.
 */
package com.selnelio.ui.base;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.data.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ApplicationDelegate {
    private final Application mApplication;
    /**
     * Stays null when the constructor runs outside the main process, so getHandler returns null
     * there.
     */
    private SuperHandler mHandler;
    /**
     * Shared key-value store behind getValue and putValue; every value must be Serializable.
     */
    private final Bundle mData = new Bundle();

    // 维护所有Activity栈且实现跳转
    private final LocalActivityManager mLocalActivityManager;
    /**
     * Holds actions registered per component class; onActivityCreate and onActivityStart ask it to
     * run the pending ones for the activity, and exit clears it.
     */
    private final ActionManager mActionManager;
    // 维护Activity状态监听的回调栈
    private List<ActivityCallback> mActivityCallbacks;

    ApplicationDelegate(Application application) {
        this.mActivityCallbacks = new ArrayList<>();
        this.mLocalActivityManager = new LocalActivityManager();
        this.mActionManager = new ActionManager();

        this.mApplication = application;
        if (SystemKits.isMainProcess(application)) {
            this.mHandler = new SuperHandler(Looper.getMainLooper());
        }
    }

    final SuperHandler getHandler() {
        return mHandler;
    }

    final void setFreezed(boolean freezed) {
        if (freezed) {
            mLocalActivityManager.freeze();
        } else {
            mLocalActivityManager.open();
        }
    }

    final void exit() {
        mActionManager.clear();
        mLocalActivityManager.finishAll();
    }

    /**
     * Returns null when the key is absent; the cast is unchecked, so a stored value of another
     * type only fails where the caller uses it as T.
     */
    final <T extends Serializable> T getValue(String key) {
        if (mData.containsKey(key)){
            return (T) mData.get(key);
        } else {
            return null;
        }
    }

    /**
     * Same lookup as the one-argument form; the class argument fixes T at the call site.
     */
    final <T extends Serializable> T getValue(String key, Class<T> tClass) {
        if (mData.containsKey(key)){
            return (T) mData.get(key);
        } else {
            return null;
        }
    }

    /**
     * Returns the value it was given so the call can be used inline.
     */
    final Serializable putValue(String key, Serializable value) {
        mData.putSerializable(key, value);
        return value;
    }

    final void addActivityCallback(ActivityCallback callback) {
        mActivityCallbacks.add(callback);
    }

    final void registerDispatchCallback(ActivityDispatcher.DispatcherInterceptor depatchCallback) {
        mLocalActivityManager.registerDispatchCallback(depatchCallback);
    }

    final boolean dispatchActivity(Class<? extends ActivityBase> activityClass, Bundle activityOption) {
        return mLocalActivityManager.startActivity(mApplication, new Intent(mApplication, activityClass), activityOption);
    }

    /**
     * A null component falls back to starting from the application context with no request code;
     * otherwise the component starts it with request code 0.
     */
    final boolean dispatchActivity(ViewComponent component, Intent intent, Bundle activityOption) {
        return null != component ?
                mLocalActivityManager.startActivity(component, intent, 0, activityOption) :
                mLocalActivityManager.startActivity(mApplication, intent, activityOption);
    }

    final boolean dispatchActivity(ViewComponent component, Intent intent, int requestCode, Bundle activityOption) {
        return mLocalActivityManager.startActivity(component, intent, requestCode, activityOption);
    }

    final boolean dispatchActivity(ViewComponent component, Class<? extends ActivityBase> activityClass, Bundle activityOption) {
        return mLocalActivityManager.startActivity(component, new Intent(mApplication, activityClass), 0, activityOption);
    }

    /**
     * Args go into the Intent built by SystemKits.wrap2Intent, not through an ActionManager
     * subscription.
     */
    @SafeVarargs
    final boolean dispatchActivityForResult(ViewComponent component, Class<? extends ActivityBase> activityClass, int requestCode, Bundle activityOption, KeyValuePair<String, Serializable>... args) {
        return
                mLocalActivityManager.startActivity(component, SystemKits.wrap2Intent(mApplication, activityClass, args), requestCode, activityOption);
    }


    @SafeVarargs
    final <T extends ViewComponent>
    boolean dispatchActivityWithArgs(ViewComponent viewComponent, Class<T> tClass, Bundle activityOption, KeyValuePair<String, Serializable>... args) {
        return dispatchActivityWithArgs(viewComponent, tClass, 0, activityOption, args);
    }

    /**
     * Delivers args by subscribing an argument action for tClass at priority 1 before starting, so
     * it is queued before the activity exists. A requestCode of 0 selects the plain start and any
     * other value starts for result; for example, requestCode 7 calls dispatchActivityForResult
     * without varargs, so args travel only through the subscription.
     */
    @SafeVarargs
    final <T extends ViewComponent>
    boolean dispatchActivityWithArgs(ViewComponent viewComponent, Class<T> tClass, int requestCode, Bundle activityOption, KeyValuePair<String, Serializable>... args) {
        Helper.checkActivity(tClass);
        Helper.checkNull(args);

        // 向对应的Activity事先分发参数
        subscribeArgs(tClass, 1, args);

        if (requestCode != 0) {
            // Raw Class casts bridge T, bounded by ViewComponent, to the ActivityBase-bounded
            // parameters; Helper.checkActivity has already run on tClass.
            return dispatchActivityForResult(viewComponent, (Class) tClass, requestCode, activityOption);
        } else {
            return dispatchActivity(viewComponent, (Class) tClass, activityOption);
        }
    }

    final <Component extends ViewComponent>
    void subscribe(Class<Component> componentClass, Action<Component> action, int priority) {
        mActionManager.subscribeCreate(componentClass, action, priority);
    }

    final <Component extends ViewComponent>
    void subscribeStart(Class<Component> componentClass, Action<Component> action, int priority) {
        mActionManager.subscribeStart(componentClass, action, priority);
    }

    @SafeVarargs
    final <Component extends ViewComponent>
    void unsubscribe(Class<Component>... classes) {
        // Each class loses its launch, start and argument subscriptions together; an empty array
        // removes nothing.
        for (Class<Component> componentClass : classes) {
            mActionManager.unsubscribeLaunch(componentClass);
            mActionManager.unsubscribeStart(componentClass);
            mActionManager.unsubscribeArgs(componentClass);
        }
    }

    /**
     * 设置组件的参数
     */
    @SafeVarargs
    final <T extends ViewComponent>
    void subscribeArgs(Class<T> componentClass, int priority, KeyValuePair<String, Serializable>... args) {
        // The lambda captures args and converts them to a map when the action runs, not when it is
        // subscribed.
        mActionManager.subscribeArgs(componentClass, component -> {
            Map<String, Serializable> uiBundle = KeyValuePair.convert2Map(args);
            component.dispatchArguments(uiBundle);
        }, priority);
    }

    final Class<? extends ActivityBase> getActivityJustNow() {
        return mLocalActivityManager.getDispatchedJustNow();
    }

    final ActivityBase getTopActivity() {
        return mLocalActivityManager.getTopActivity();
    }

    final ActivityBase getFocusActivity() {
        return mLocalActivityManager.getFocusActivity();
    }

    final ActivityBase getLastActivity() {
        return mLocalActivityManager.getLastActivity();
    }

    @SafeVarargs
    final void finishActivity(Class<? extends ActivityBase>... activityClasses) {
        mLocalActivityManager.finishActivities(activityClasses);
    }

    /**
     * These finishTopOf overloads set each omitted flag to false, and the last flag stays false in
     * all of them.
     */
    final boolean finishTopOf(Class<? extends ActivityBase> activityClass) {
        return mLocalActivityManager.finishTopOf(activityClass, false, false, false);
    }

    final boolean finishTopOf(Class<? extends ActivityBase> activityClass, boolean finishSelf) {
        return mLocalActivityManager.finishTopOf(activityClass, false, finishSelf, false);
    }

    final boolean finishTopOf(Class<? extends ActivityBase> activityClass, boolean finishOther, boolean finishSelf) {
        return mLocalActivityManager.finishTopOf(activityClass, finishOther, finishSelf, false);
    }

    /**
     * Only wrapper that sets the last finishTopOf flag to true, together with the first flag.
     */
    final boolean finish2Activity(Class<? extends ActivityBase> activityClass) {
        return mLocalActivityManager.finishTopOf(activityClass, true, false, true);
    }

    final boolean finishExcept(Class<? extends ActivityBase> activityClass) {
        return mLocalActivityManager.finishExcept(activityClass, false);
    }

    final List<ActivityBase> getActivityStack() {
        return mLocalActivityManager.getInstanceStack();
    }

    final <T extends ActivityBase>
    List<T> getActivities(Class<? extends ActivityBase> activityClass) {
        return mLocalActivityManager.getInstances(activityClass);
    }

    final boolean hasActivity(Class<? extends ActivityBase> activityClass) {
        return mLocalActivityManager.hasActivity(activityClass);
    }

    final boolean hasActivity() {
        return getActivityCount() > 0;
    }

    /**
     * Ready means the activity registered under ViewState.ACTIVITY_KEY_MAIN exists and is neither
     * destroyed nor finishing; if any check fails the result is false.
     */
    final boolean isAppPrepared() {
        ActivityBase firstActivity = mLocalActivityManager.getActivity(ViewState.ACTIVITY_KEY_MAIN);
        return null != firstActivity && !firstActivity.isDestroyed() && !firstActivity.isFinishing();
    }

    final int getActivityCount() {
        return mLocalActivityManager.getActivityCount();
    }

    /**
     * Order matters: callbacks see the activity before it is pushed onto the stack, and launch
     * actions run only after it is on the stack.
     */
    final void onActivityCreate(ActivityBase activity, Bundle savedInstanceState) {
        for (ActivityCallback callback : mActivityCallbacks) {
            callback.onCreate(activity, savedInstanceState);
        }

        // 压入Activity至栈内
        mLocalActivityManager.putActivity(activity);
        // 直接尝试执行Activity启动完成的Action
        mActionManager.tryExecuteLaunch(activity, true);
    }

    final void onActivityStart(ActivityBase activity) {
        for (ActivityCallback callback : mActivityCallbacks) {
            callback.onStartActivity(activity);
        }
        // 直接尝试Activity执行Start的Action
        mActionManager.tryExecuteStart(activity, true);
    }

    final void onActivityResume(ActivityBase activity) {
        for (ActivityCallback callback : mActivityCallbacks) {
            callback.onResume(activity);
        }
    }

    final void onActivityPause(ActivityBase activity) {
        for (ActivityCallback callback : mActivityCallbacks) {
            callback.onPause(activity);
        }
    }

    final void onActivityStop(ActivityBase activity) {
        for (ActivityCallback callback : mActivityCallbacks) {
            callback.onStop(activity);
        }
    }

    /**
     * The activity leaves the stack before the callbacks run, and they receive only the class
     * returned by removeActivity, not the instance.
     */
    final void onActivityDestroy(ActivityBase activity) {
        // 从Activity栈中获取，移除
        Class activityClass = mLocalActivityManager.removeActivity(activity);

        for (ActivityCallback callback : mActivityCallbacks) {
            callback.onActivityDestroy(activityClass);
        }
    }
}
