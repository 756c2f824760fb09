/*
 * Tracks the app's ActivityBase screens and forwards their lifecycle. Each onActivity callback
 * first runs the tracker listeners, then the single lifecycle observer. Create and destroy also
 * update the ActivityStack, and create and start then run the one-shot component listeners kept in
 * the ComponentRegistry. Starts go through the stack, so tracking set by setStackEnabled decides
 * whether they are let through. startActivityWithArgs registers its argument listener before it
 * starts, so the new screen finds it waiting.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ActivityBase;
import com.selnelio.ui.base.ActivityDispatcher;
import com.selnelio.ui.base.ApplicationBase;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.content.BroadcastManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The application's activity bookkeeping: the ActivityStack of live screens and its start gate,
 * the component listeners run when a screen of a class is created (primary, and arguments as
 * secondary) or started (tertiary), and the lifecycle listeners the ActivityBase callbacks are
 * handed on to.
 */
public final class ActivityStackManager {
    public final Application application;
    /**
     * Holds the live screens in creation order; index 0 is treated as the root.
     */
    public final ActivityStack stack = new ActivityStack();
    public final ComponentRegistry registry = new ComponentRegistry();
    public final LifeCycleHelper<ApplicationBase> lifeCycleHelper;
    public final List<ActivityDispatcher.TrackerListener> trackerListeners = new ArrayList<>();
    /**
     * At most one observer; setBroadcastManager replaces any earlier one.
     */
    public ActivityLifecycleObserver lifecycleObserver;

    public ActivityStackManager(ApplicationBase application) {
        this.application = application;
        this.lifeCycleHelper = new LifeCycleHelper<>(application);
    }

    public LifeCycleHelper<ApplicationBase> getLifeCycleHelper() {
        return lifeCycleHelper;
    }

    public void setBroadcastManager(BroadcastManager broadcastManager) {
        lifecycleObserver = broadcastManager;
    }

    /**
     * Despite the name, this hands the one listener to the stack through a setter, not to a list.
     */
    public void addDispatchListener(DispatchListener listener) {
        stack.setLifecycleListener(listener);
    }

    public void addTrackerListener(ActivityDispatcher.TrackerListener listener) {
        // The contains check keeps an equal listener from being added twice, so it is called once
        // per event.
        if (!trackerListeners.contains(listener)) {
            trackerListeners.add(listener);
        }
    }

    /**
     * Enabled lets starts through the gate; disabled refuses them.
     */
    public void setStackEnabled(boolean enabled) {
        if (enabled) {
            stack.startTracking();
        } else {
            stack.stopTracking();
        }
    }

    /**
     * Runs once on the next created screen of componentType, within role creations of others.
     */
    public <T extends ViewComponent> void addComponentListener(@NonNull Class<T> componentType, @NonNull ComponentConsumer<T> consumer, @IntRange(from = 1) int role) {
        registry.registerPrimary(componentType, consumer, role);
    }

    /**
     * Runs once on the next started screen of componentType, within role starts of others.
     */
    public <T extends ViewComponent> void addComponentStartListener(@NonNull Class<T> componentType, @NonNull ComponentConsumer<T> consumer, @IntRange(from = 1) int role) {
        registry.registerTertiary(componentType, consumer, role);
    }

    public ActivityBase getCurrentActivity() {
        return stack.getCurrentActivity();
    }

    public ActivityBase getResumedActivity() {
        return stack.getTopActivity();
    }

    public ActivityBase getRootActivity() {
        List<ActivityBase> activities = stack.getActivities();
        // Null when no screen is live.
        return activities.isEmpty() ? null : activities.get(0);
    }

    @Nullable
    public Class<? extends ActivityBase> getTopActivityClass() {
        ActivityBase top = stack.getCurrentActivity();
        return null == top ? null : top.getClass();
    }

    public List<ActivityBase> getActivities() {
        return stack.getActivities();
    }

    public int getActivityCount() {
        return stack.getActivityCount();
    }

    public boolean hasActivity(Class<? extends ActivityBase> cls) {
        return stack.hasActivity(cls);
    }

    /**
     * Same test as hasActivity: a screen in the stack counts as started.
     */
    public boolean isActivityStarted(Class<? extends ActivityBase> cls) {
        return stack.hasActivity(cls);
    }

    public boolean isAppInForeground() {
        return CompatUtil.isAppForeground();
    }

    public boolean startActivity(@Nullable ViewComponent host, @NonNull Intent intent, @Nullable Bundle options) {
        // With no host the start goes through the application context and no result is delivered;
        // with a host it goes through the result path using request code 0.
        return null != host ? stack.startActivityForResult(host, intent, 0, options)
                : stack.startActivity(application, intent, options);
    }

    public boolean startActivity(@NonNull ViewComponent host, @NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        return stack.startActivityForResult(host, intent, requestCode, options);
    }

    public boolean startActivityForResult(@NonNull ViewComponent host, @NonNull Intent intent, int requestCode, @Nullable Bundle options) {
        return stack.startActivityForResult(host, intent, requestCode, options);
    }

    /**
     * The arguments are handed to the next created screen of the class, before its start.
     */
    @SafeVarargs
    @SuppressWarnings("unchecked")
    public final boolean startActivityWithArgs(@NonNull ViewComponent host, @NonNull Class<? extends ViewComponent> cls, int requestCode, @Nullable Bundle options, KeyValuePair<String, Serializable>... args) {
        // The unchecked cast lets the registry accept any ViewComponent subclass. Role 1 limits
        // the listener to the next creation of cls, and the args are turned into a map only when
        // it runs.
        registry.registerSecondary((Class<ViewComponent>) cls,
                component -> component.dispatchArguments(KeyValuePair.convert2Map(args)), 1);
        return startActivity(host, new Intent(application, cls), requestCode, options);
    }

    @SafeVarargs
    public final boolean startActivityWithExtras(@NonNull ViewComponent host, @NonNull Class<? extends ActivityBase> cls, int requestCode, @Nullable Bundle options, KeyValuePair<String, Serializable>... extras) {
        // Unlike startActivityWithArgs, the values travel as Intent extras, so no listener is
        // registered.
        return startActivity(host, SystemKits.wrap2Intent(application, cls, extras), requestCode, options);
    }

    public void onActivityCreated(@NonNull ActivityBase activity, Bundle savedInstanceState) {
        // Each loop iterates over a copy, so a listener that adds or removes listeners during the
        // callback does not break the iteration.
        for (ActivityDispatcher.TrackerListener listener : new ArrayList<>(trackerListeners)) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
        if (null != lifecycleObserver) lifecycleObserver.onActivityCreated(activity, savedInstanceState);
        // The screen joins the stack before the component listeners run, so they already see it as
        // current.
        stack.addActivity(activity);
        registry.dispatchPrimary(activity, true);
    }

    public void onActivityStarted(@NonNull ActivityBase activity) {
        for (ActivityDispatcher.TrackerListener listener : new ArrayList<>(trackerListeners)) {
            listener.onActivityStarted(activity);
        }
        if (null != lifecycleObserver) lifecycleObserver.onActivityStarted(activity);
        registry.dispatchTertiary(activity, true);
    }

    public void onActivityResumed(@NonNull ActivityBase activity) {
        for (ActivityDispatcher.TrackerListener listener : new ArrayList<>(trackerListeners)) {
            listener.onActivityResumed(activity);
        }
        if (null != lifecycleObserver) lifecycleObserver.onActivityResumed(activity);
    }

    public void onActivityPaused(@NonNull ActivityBase activity) {
        for (ActivityDispatcher.TrackerListener listener : new ArrayList<>(trackerListeners)) {
            listener.onActivityPaused(activity);
        }
        if (null != lifecycleObserver) lifecycleObserver.onActivityPaused(activity);
    }

    public void onActivityStopped(@NonNull ActivityBase activity) {
        // Only the observer hears of a stop; tracker listeners get no stopped event.
        if (null != lifecycleObserver) lifecycleObserver.onActivityStopped(activity);
    }

    /**
     * The stack drops the screen, then the listeners learn of it and of the finished class.
     */
    public void onActivityDestroyed(@NonNull ActivityBase activity) {
        // The screen is removed before any listener runs, so listeners already see the stack
        // without it.
        Class<? extends ActivityBase> clazz = stack.removeActivity(activity);
        for (ActivityDispatcher.TrackerListener listener : new ArrayList<>(trackerListeners)) {
            listener.onActivityDestroyed(activity);
            listener.onActivityFinished(clazz);
        }
        if (null != lifecycleObserver) lifecycleObserver.onActivityDestroyed(clazz);
    }

    /**
     * Drops the pending component listeners and finishes every screen in the stack.
     */
    public void release() {
        registry.clearSecondaryAndTertiary();
        stack.clearStack();
    }
}
