/*
 * A registry of live ActivityBase instances keyed by activity id, plus a stack of keys in
 * registration order with the newest on top. Most queries first trim entries that are null,
 * finishing or destroyed, then read the pool or walk the stack from bottom to top. The finishing
 * helpers pick activities by class or stack position, call performFinish, and drop them from both
 * the pool and the stack. Start requests and the freeze/open switch go through one
 * ActivityDispatcher, and every start passes along the registered interceptor.
 */
package com.selnelio.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.selnelio.tools.log.Logcat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

final class LocalActivityManager {
    private final Logcat logcat = Logcat.obtain(this);
    private final ActivityDispatcher mDispatcher = new ActivityDispatcher();
    /**
     * Every registered activity lives here. mKeyStack orders the same keys, and putActivity keeps
     * each key in the stack at most once.
     */
    private final ArrayMap<Integer, ActivityBase> mActivityPool = new ArrayMap<>();
    private Stack<Integer> mKeyStack = new Stack<>();
    private ActivityDispatcher.DispatcherInterceptor mDispatcherInterceptor;

    final void freeze() {
        mDispatcher.close();
    }

    final void open() {
        mDispatcher.open();
    }

    final ActivityBase getActivity(int key) {
        return mActivityPool.get(key);
    }

    /**
     * isInstance also matches subclasses. The results come in pool order, not stack order.
     */
    final synchronized <T extends ActivityBase> List<T> getInstances(Class<? extends ActivityBase> activityCls) {
        trimActivities();
        List<T> result = new ArrayList<>();
        for (ActivityBase activity : mActivityPool.values()) {
            if (activityCls.isInstance(activity)) {
                result.add((T) activity);
            }
        }
        return result;
    }

    /**
     * Walks the stack from bottom to top, so the last element is the class of the newest activity.
     */
    final synchronized List<Class<? extends ActivityBase>> getClassStack() {
        trimActivities();
        List<Class<? extends ActivityBase>> result = new ArrayList<>();
        ListIterator<Integer> iterator = mKeyStack.listIterator();
        while (iterator.hasNext()) {
            ActivityBase activity = mActivityPool.get(iterator.next());
            if (null != activity && !activity.isFinishing()) {
                result.add(activity.getClass());
            }
        }
        return result;
    }

    final synchronized List<ActivityBase> getInstanceStack() {
        trimActivities();
        List<ActivityBase> result = new ArrayList<>();
        ListIterator<Integer> iterator = mKeyStack.listIterator();
        while (iterator.hasNext()) {
            ActivityBase activity = mActivityPool.get(iterator.next());
            if (null != activity && !activity.isFinishing()) {
                result.add(activity);
            }
        }
        return result;
    }

    /**
     * Keys are collected before removal so the pool is not modified while its keySet is being
     * iterated.
     */
    private synchronized void trimActivities() {
        List<Integer> trash = new ArrayList<>(2);
        Set<Integer> keys = mActivityPool.keySet();
        for (Integer key : keys) {
            ActivityBase activity = mActivityPool.get(key);
            if (null == activity || activity.isFinishing() || activity.isDestroyed()) {
                trash.add(key);
            }
        }

        for (Integer key : trash) {
            mKeyStack.remove(key);
            mActivityPool.remove(key);
        }
    }

    /**
     * When the stack is empty but the pool is not, returns the first pool entry. Otherwise it
     * scans from the top down for the first activity visible to the user and falls back to the top
     * activity. Returns null when both are empty.
     */
    final synchronized ActivityBase getFocusActivity() {
        if (mKeyStack.isEmpty() && !mActivityPool.isEmpty()) {
            return mActivityPool.valueAt(0);
        } else if (!mKeyStack.isEmpty()) {
            for (int i = mKeyStack.size() - 1; i >= 0; i--) {
                int key = mKeyStack.get(i);
                ActivityBase activity = getActivity(key);
                if (null != activity && activity.isVisibleToUser()) {
                    return activity;
                }
            }
            return getTopActivity();
        }

        return null;
    }

    final synchronized ActivityBase getTopActivity() {
        if (mKeyStack.isEmpty() && !mActivityPool.isEmpty()) {
            return mActivityPool.valueAt(0);
        } else if (!mKeyStack.isEmpty()) {
            return mActivityPool.get(mKeyStack.peek());
        }

        return null;
    }

    /**
     * Returns the entry just below the top; popping and pushing back leaves the stack unchanged.
     * Example: for stack [5, 8, 12] it returns activity 8. With a single entry the key stays 0,
     * which putActivity never accepts, so the result is null.
     */
    final synchronized ActivityBase getLastActivity() {
        if (!mKeyStack.empty()) {
            Integer last = mKeyStack.pop();
            Integer beforeLast = 0;
            if (!mKeyStack.empty()) {
                beforeLast = mKeyStack.peek();
            }
            mKeyStack.push(last);
            return mActivityPool.get(beforeLast);
        }

        return null;
    }

    final synchronized boolean hasActivity(int key) {
        trimActivities();
        ActivityBase activity = mActivityPool.get(key);
        return null != activity && !activity.isFinishing() && !activity.isDestroyed();
    }

    final synchronized boolean hasActivity(Class<? extends ActivityBase> activityCls) {
        trimActivities();
        for (ActivityBase activity : mActivityPool.values()) {
            if (activityCls.isInstance(activity)
                    && !activity.isFinishing()
                    && !activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    final synchronized void putActivity(ActivityBase activity) {
        int key = activity.getActivityId();
        putActivity(key, activity);
    }

    /**
     * Key 0 is rejected. Re-registering a key with a different instance finishes the old one
     * before the new one replaces it. The same instance is simply re-put.
     */
    private synchronized void putActivity(int key, ActivityBase entry) {
        logcat.e("createActivity()---> " + entry.getClass().getSimpleName() + "; key: " + key);
        if (0 == key) {
            throw new IllegalArgumentException("Key not exits.");
        }

        if (mActivityPool.containsKey(key)) {
            ActivityBase prevActivity = mActivityPool.get(key);
            if (null != prevActivity && prevActivity != entry) {
                finishActivity(prevActivity);

            } else {
                mActivityPool.remove(key);
            }
        }

        // The cast selects Stack.remove(Object) instead of remove(int index). Removing before
        // pushing moves the key to the top: with stack [3, 7, 9], putting 7 gives [3, 9, 7].
        mKeyStack.remove((Integer) key);
        mKeyStack.push(key);
        mActivityPool.put(key, entry);
        trimActivities();
    }

    /**
     * Removes nothing directly; the trim drops the entry once the activity is finishing or
     * destroyed. Returns the activity's class.
     */
    final synchronized Class<? extends ActivityBase> removeActivity(ActivityBase activity) {
        int key = activity.getActivityId();
        logcat.e("removeActivity()---> " + activity.getClass().getSimpleName() + "; key: " + key);

        trimActivities();
        return activity.getClass();
    }

    private synchronized void removeActivity(int key) {
        mActivityPool.remove(key);
        mKeyStack.remove((Integer) key);
    }

    final synchronized Class<? extends ActivityBase> finishActivity(ActivityBase activity) {
        return finishActivity(activity.getActivityId());
    }

    /**
     * An unknown key only clears its stale stack entry and returns ActivityBase.class.
     * performFinish is skipped for an activity that is already finishing or destroyed. The entry
     * itself is left for the caller or for the next trim.
     */
    private synchronized Class<? extends ActivityBase> finishActivity(int key) {
        ActivityBase activity = mActivityPool.get(key);
        if (null == activity) {
            logcat.e("finishActivity()---> " + "unknown" + "; key: " + key);

            mKeyStack.remove((Integer) key);
            return ActivityBase.class;
        }

        Class<? extends ActivityBase> activityCls = activity.getClass();
        logcat.e("finishActivity()---> " + activity.getClass().getSimpleName() + "; key: " + key);

        if (!activity.isDestroyed() && !activity.isFinishing()) {
            activity.performFinish();
        }
        return activityCls;
    }

    @SafeVarargs
    final synchronized boolean finishActivities(Class<? extends ActivityBase>... activitiesCls) {
        Set<Integer> keys = mActivityPool.keySet();
        Set<Integer> trash = new HashSet<>();
        for (Integer key : keys) {
            ActivityBase activity = mActivityPool.get(key);
            for (Class<? extends ActivityBase> activityCls : activitiesCls) {
                if (null != activity && activityCls.equals(activity.getClass())) {
                    trash.add(key);
                }
            }
        }

        for (int key : trash) {
            finishActivity(key);
            removeActivity(key);
        }

        return trash.size() > 0;
    }

    /**
     * Finishes the stack entries above a matched instance of activityCls. Without reverse the walk
     * runs from bottom to top, so everything above the lowest match is collected: once find is
     * true, find XOR false adds each later entry. With reverse the walk runs from top to bottom,
     * and entries are collected until the topmost match. The match itself is added only when
     * cascade is set. Example: for stack A,B,C,B,D and class B, the non-reverse walk finishes C, B
     * and D, while the reverse walk finishes D.
     */
    final synchronized boolean finishTopOf(Class<? extends ActivityBase> activityCls, boolean reverse, boolean cascade, boolean launchIfNil) {

        Vector<ActivityBase> trashCan = new Vector<>();
        List<ActivityBase> instanceStack = getInstanceStack();
        if (reverse) {
            Collections.reverse(instanceStack);
        }

        boolean find = false;
        for (ActivityBase thisActivity : instanceStack) {
            Class<? extends ActivityBase> thisClass = thisActivity.getClass();
            if (!find && thisClass.equals(activityCls) && reverse) {
                if (cascade) {
                    trashCan.add(thisActivity);
                }
                find = true;
            }

            if (find ^ reverse) {
                trashCan.add(thisActivity);
            }

            if (!find && thisClass.equals(activityCls) && !reverse) {
                if (cascade) {
                    trashCan.add(thisActivity);
                }
                find = true;
            }
        }

        // The missing class is launched from the top activity with CLEAR_TOP and SINGLE_TOP before
        // the collected entries are finished.
        if (!find && launchIfNil) {
            ActivityBase activity = getTopActivity();
            if (null != activity) {
                Intent intent = new Intent(activity, activityCls);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(activity, intent, 0, null);
            }
        }

        // Only the collected stack entries are finished, not other instances of their classes.
        for (ActivityBase activity : trashCan) {
            finishActivity(activity.getActivityId());
            removeActivity(activity.getActivityId());
        }
        return trashCan.size() > 0;
    }

    final synchronized boolean finishExcept(Class<? extends ActivityBase> targetCls, boolean launchIfNil) {
        trimActivities();
        Vector<Class<? extends ActivityBase>> trashCan = new Vector<>();
        boolean find = false;

        // Each class on the stack other than targetCls is collected, possibly more than once.
        // finishActivities then finishes every instance of those classes, leaving only instances
        // of exactly targetCls.
        for (Class<? extends ActivityBase> thisClass : getClassStack()) {
            if (thisClass.equals(targetCls)) {
                find = true;
            } else {
                trashCan.add(thisClass);
            }
        }
        if (!find && launchIfNil) {
            ActivityBase activity = getTopActivity();
            if (null != activity) {
                Intent intent = new Intent(activity, targetCls);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(activity, intent, 0, null);
            }
        }

        return finishActivities(trashCan.toArray(new Class[0]));
    }

    final synchronized void finishAll() {
        // The loop ends because removeActivity drops the peeked key on each pass, working from the
        // top down.
        while (!mKeyStack.empty()) {
            Integer key = mKeyStack.peek();
            finishActivity(key);
            removeActivity(key);
        }
        mActivityPool.clear();
        mKeyStack.clear();
    }

    // ====================================================================
    // =============== Wrapper the ActivityDispatcher Here ================
    // ====================================================================

    final int getActivityCount() {
        return mActivityPool.size();
    }

    final void registerDispatchCallback(ActivityDispatcher.DispatcherInterceptor interceptor) {
        mDispatcherInterceptor = interceptor;
    }

    final boolean startActivity(Context context, Intent intent, Bundle options) {
        return mDispatcher.startActivity(context, intent, options, mDispatcherInterceptor);
    }

    final boolean startActivity(ViewComponent handler, Intent intent, int requestCode, Bundle options) {
        return mDispatcher.startActivity(handler, requestCode, intent, options, mDispatcherInterceptor);
    }

    /**
     * Returns the class of the last dispatched start only if that start happened less than 50 ms
     * ago; otherwise null.
     */
    final Class<? extends ActivityBase> getDispatchedJustNow() {
        Class<? extends ActivityBase> lastClass = mDispatcher.getLast();
        long lastTsp = mDispatcher.getLastTsp();
        if ((System.currentTimeMillis() - lastTsp) < 50) {
            return lastClass;
        } else {
            return null;
        }
    }
}
