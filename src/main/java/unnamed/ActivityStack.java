/*
 * Keeps a registry of activities keyed by their activity id: an ArrayMap holds the instances and a
 * Stack holds the same ids in push order, with the newest on top. createActivity pushes an id and
 * stores its instance. removeDeadActivities drops every id whose activity is null, finishing or
 * destroyed from both structures, and most queries run it first so their results hold only live
 * screens. finishActivityByKey only asks an activity to finish; its entries stay until a later
 * purge or until the caller also runs removeActivityByKey. Launches go to the ActivityTracker
 * along with the listener given to setLifecycleListener.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.selnelio.ui.base.ActivityBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

public final class ActivityStack {
    public final Logger2 logger = new Logger2(ActivityStack.class.getSimpleName());
    public final ActivityTracker tracker = new ActivityTracker();
    /**
     * Instances by activity id; an entry whose activity is finishing or destroyed stays here until
     * removeDeadActivities purges it.
     */
    public final ArrayMap<Integer, ActivityBase> activities = new ArrayMap<>();
    /**
     * Activity ids with the most recently created on top; createActivity removes an id before
     * pushing it, so this class's own methods keep each id here at most once.
     */
    public Stack<Integer> keyStack = new Stack<>();
    /**
     * Passed to the tracker on every launch; it stays null until setLifecycleListener is called.
     */
    public DispatchListener trackerListener;

    /**
     * 关闭统计
     */
    public final void stopTracking() {
        tracker.lock();
    }

    /**
     * 检查某个Activity是否存在
     */
    public final synchronized boolean hasActivity(Class<? extends ActivityBase> clazz) {
        // Purging first means an id still mapped to a finished instance cannot be reported; the
        // loop then checks finishing and destroyed again for each candidate.
        removeDeadActivities();

        for (Activity activity : activities.values()) {
            // isInstance also matches subclasses, whereas finishActivities and backToActivity
            // compare exact runtime classes.
            if (clazz.isInstance(activity) && !activity.isFinishing() && !activity.isDestroyed()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 移除某个Activity时清理失效的Activity，并返回其类型
     */
    public final synchronized Class<? extends ActivityBase> removeActivity(@NonNull ActivityBase activity) {
        Class clazz;
        // The key is read only for the log line; the activity's entries go away only through the
        // purge below, which drops it once it is finishing or destroyed.
        Integer key = activity.getActivityId();

        clazz = activity.getClass();
        logger.error("removeActivity()---> " + clazz.getSimpleName() + "; key: " + key);

        removeDeadActivities();

        return clazz;
    }

    /**
     * 获取当前所有Activity的类型
     */
    public final synchronized List<Class<? extends ActivityBase>> getActivityClasses() {
        removeDeadActivities();
        List<Class<? extends ActivityBase>> classes = new ArrayList<>();
        // Walks the stack bottom to top, so the list runs oldest first; ids with no map entry or a
        // finishing activity are skipped.
        ListIterator<Integer> it = keyStack.listIterator();
        while (it.hasNext()) {
            ActivityBase activity = activities.get(it.next());

            if (activity != null && !activity.isFinishing()) {
                classes.add(activity.getClass());
            }
        }

        return classes;
    }

    /**
     * 获取最后启动的Activity
     */
    @Nullable
    public final Class<? extends ActivityBase> getLatestClass() {
        Class<? extends ActivityBase> lastClass = tracker.getLastActivity();
        // The last launched class is returned only if it started under 50 ms ago: a start at
        // t=1000 queried at t=1030 gives the class, at t=1060 gives null.
        long interval = System.currentTimeMillis() - tracker.getLastStartTime();

        if (interval < 50) {
            return lastClass;
        }

        return null;
    }

    /**
     * 获取顶层Activity
     */
    public final synchronized ActivityBase getTopActivity() {
        // 仅包含一个的情况
        if (keyStack.isEmpty() && !activities.isEmpty()) {
            return activities.valueAt(0);
        }

        if (!keyStack.isEmpty()) {
            ActivityBase activity;
            // Scans from the top down and returns the first activity that says it is visible to
            // the user; if none does, it falls back to the top of the stack, which may be null or
            // hidden. No purge runs here.
            for (int i = keyStack.size() - 1; i >= 0; i--) {
                activity = getActivity(keyStack.get(i));
                if (activity != null && activity.isVisibleToUser()) {
                    return activity;
                }
            }

            return getCurrentActivity();
        }

        return null;
    }

    /**
     * Same walk as getActivityClasses, returning the live instances oldest first.
     */
    public final synchronized List<ActivityBase> getActivities() {
        removeDeadActivities();
        List<ActivityBase> baseActivities = new ArrayList<>();
        ListIterator<Integer> it = keyStack.listIterator();
        while (it.hasNext()) {
            ActivityBase activity = activities.get(it.next());

            if (activity != null && !activity.isFinishing()) {
                baseActivities.add(activity);
            }
        }

        return baseActivities;
    }

    public final synchronized ActivityBase getBackActivity() {
        if (!keyStack.empty()) {
            // Looks one below the top by popping the top id, peeking and pushing it back, so the
            // stack is left as it was: with A,B,C it returns the instance for B. No purge runs, so
            // the result may be finishing.
            Integer backKey = keyStack.pop();
            // With a single entry the lookup uses 0. createActivity rejects key 0, so that case
            // returns null.
            Integer currentKey = 0;

            if (!keyStack.empty()) {
                currentKey = keyStack.peek();
            }

            keyStack.push(backKey);

            return activities.get(currentKey);
        }

        return null;
    }

    public final synchronized ActivityBase getCurrentActivity() {
        // Returns the raw top of the stack without purging, so the result may be finishing; an
        // empty stack with a non-empty map gives the first map entry.
        if (keyStack.isEmpty() && !activities.isEmpty()) {
            return activities.valueAt(0);
        }

        if (!keyStack.isEmpty()) {
            return activities.get(keyStack.peek());
        }

        return null;
    }

    /**
     * 开启统计
     */
    public final void startTracking() {
        tracker.unlock();
    }

    /**
     * 移除失效的Activity
     */
    public final synchronized void removeDeadActivities() {
        // Dead keys are gathered first and removed in a second pass so the map is not changed
        // while its key set is being iterated.
        List<Integer> keys = new ArrayList<>(2);

        Set<Integer> keySet = activities.keySet();

        for (Integer key : keySet) {
            Activity activity = activities.get(key);
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                keys.add(key);
            }
        }

        for (Integer key : keys) {
            keyStack.remove(key);
            activities.remove(key);
        }
    }

    /**
     * Not synchronized and not purged; an unknown id gives null.
     */
    public final ActivityBase getActivity(int key) {
        return activities.get(key);
    }

    /**
     * 添加Activity
     */
    public final synchronized void addActivity(@NonNull ActivityBase activity) {
        int key = activity.getActivityId();
        createActivity(key, activity);
    }

    /**
     * 移除标识为Key的Activity
     */
    public final synchronized void removeActivityByKey(int key) {
        // Drops the id from both structures without finishing the activity; Integer.valueOf makes
        // Stack.remove match the element instead of reading the int as an index.
        activities.remove(Integer.valueOf(key));
        keyStack.remove(Integer.valueOf(key));
    }

    /**
     * 创建一个Activity并用某个标识指代它
     */
    public final synchronized void createActivity(int key, @NonNull ActivityBase activity) {
        logger.error("createActivity()---> " + activity.getClass().getSimpleName() + "; key: " + key);
        // Id 0 is refused, which is why getBackActivity's lookup with 0 finds nothing.
        if (key == 0) throw new IllegalArgumentException("Key not exits.");

        // If the id is already registered, a different instance is finished first, while the same
        // instance only has its map entry dropped. The old stack entry is removed, then the new
        // entry is pushed and stored either way.
        if (activities.containsKey(key)) {
            ActivityBase old = activities.get(key);
            if (old != null && old != activity) {
                finishActivity(old);
            } else {
                activities.remove(Integer.valueOf(key));
            }
        }

        keyStack.remove(Integer.valueOf(key));
        keyStack.push(key);
        activities.put(key, activity);
        // The purge runs after the new entry is stored, so a new instance that is already
        // finishing or destroyed is dropped again right away.
        removeDeadActivities();
    }

    public final int getActivityCount() {
        // Counts map entries that have not been purged yet, and takes no lock.
        return activities.size();
    }

    /**
     * 结束某个Activity
     */
    public final synchronized Class<? extends ActivityBase> finishActivity(@NonNull ActivityBase activity) {
        int key = activity.getActivityId();
        return finishActivityByKey(key);
    }

    /**
     * 根据标识结束某个Activity
     */
    public final synchronized Class<? extends ActivityBase> finishActivityByKey(int key) {
        // A mapped activity gets performFinish unless it is already finishing or destroyed, and
        // its class is returned; its map and stack entries stay. An unknown id is only taken off
        // the stack, and ActivityBase.class is returned.
        ActivityBase activity = activities.get(key);
        Class<? extends ActivityBase> clazz;

        if (activity != null) {
            clazz = activity.getClass();
            logger.error("finishActivity()---> " + activity.getClass().getSimpleName() + "; key: " + key);
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                activity.performFinish();
            }
        } else {
            clazz = ActivityBase.class;
            logger.error("finishActivity()---> unknown; key: " + key);
            keyStack.remove(Integer.valueOf(key));
        }

        return clazz;
    }

    @SafeVarargs
    public final synchronized boolean finishActivities(@NonNull Class<? extends ActivityBase>... clazz) {
        ActivityBase activity;
        boolean has = false;
        Set<Integer> keys = activities.keySet();
        Set<Integer> removal = new HashSet<>();
        for (Integer key : keys) {
            activity = activities.get(key);

            for (Class<? extends ActivityBase> clz : clazz) {
                if (null != activity && clz.equals(activity.getClass())) {
                    removal.add(key);
                }
            }
        }

        for (Integer key : removal) {
            finishActivityByKey(key);
            removeActivityByKey(key);
        }

        if (removal.size() > 0) {
            has = true;
        }

        return has;
    }

    /**
     * 回退至某个Activity
     *
     * @param compatible 回退至或之下
     * @param inclusive  包含自身
     * @param force      若不包含则启动之
     */
    @SuppressWarnings("unchecked")
    public final synchronized boolean backToActivity(@NonNull Class<? extends ActivityBase> clazz, boolean compatible, boolean inclusive, boolean force) {
        // Collects the stack entries to finish. Example with stack A,B,C,B,D (bottom to top), target B,
        // inclusive false: compatible scans top-down, stops at the nearest B and collects [D];
        // otherwise the scan is bottom-up from the lowest B and collects [C,B,D].
        Vector<Integer> finishKeys = new Vector<>();
        removeDeadActivities();
        // Copied so that reversing it for the top-down scan leaves keyStack's order untouched.
        List<Integer> stackKeys = new ArrayList<>(keyStack);

        if (compatible) {
            Collections.reverse(stackKeys);
        }

        boolean has = false;

        for (Integer key : stackKeys) {
            ActivityBase activity = activities.get(key);
            if (activity == null) {
                continue;
            }
            Class<? extends ActivityBase> clz = activity.getClass();
            if (!has) {
                // In top-down mode the match is checked before the collect step, and in bottom-up
                // mode after it, so the xor below never collects the target itself; only inclusive
                // adds it.
                if (clz.equals(clazz) && compatible) {
                    if (inclusive) {
                        finishKeys.add(key);
                    }
                    has = true;
                }
            }

            // Before a match, top-down mode collects (false xor true) and bottom-up skips; after a
            // match, top-down stops and bottom-up collects every later entry (true xor false).
            if (has ^ compatible) {
                finishKeys.add(key);
            }

            if (!has) {
                if (clz.equals(clazz) && !compatible) {
                    if (inclusive) {
                        finishKeys.add(key);
                    }
                    has = true;
                }
            }
        }

        // With no match found, the target is launched from the current top with CLEAR_TOP and
        // SINGLE_TOP and request code 0; if the stack and map are both empty, nothing is launched.
        if (!has && force) {
            ActivityBase top = getCurrentActivity();
            if (top != null) {
                Intent intent = new Intent(top, clazz);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(top, intent, 0, null);
            }
        }

        // Only the collected stack entries are closed. The result reports whether anything
        // matched, not whether the target was found.
        boolean finished = !finishKeys.isEmpty();
        for (Integer key : finishKeys) {
            finishActivityByKey(key);
            removeActivityByKey(key);
        }
        return finished;
    }

    /**
     * 清除栈所有的Activity
     */
    public final synchronized void clearStack() {
        // The loop ends because each pass removes the peeked id; the final clear also drops map
        // entries that had no stack id, without finishing them.
        while (!keyStack.empty()) {
            Integer key = keyStack.peek();
            finishActivityByKey(key);
            removeActivityByKey(key);
        }

        activities.clear();
        keyStack.clear();
    }

    /**
     * 自定义设置生命周期回调
     */
    public final void setLifecycleListener(DispatchListener listener) {
        this.trackerListener = listener;
    }

    /**
     * 通过ActivityTracker开启Activity
     *
     * @see ActivityTracker#startActivity(Context, Intent, Bundle, DispatchListener)
     */
    public final boolean startActivity(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle args) {
        return tracker.startActivity(context, intent, args, trackerListener);
    }

    /**
     * 通过ActivityTracker开启Activity
     *
     * @see ActivityTracker#startActivityForResult(ViewComponent, int, Intent, Bundle, DispatchListener)
     */
    public final boolean startActivityForResult(@NonNull ViewComponent host, @NonNull Intent intent, int code, @Nullable Bundle args) {
        // The tracker takes the request code before the intent, unlike this method's parameter
        // order.
        return tracker.startActivityForResult(host, code, intent, args, trackerListener);
    }
}
