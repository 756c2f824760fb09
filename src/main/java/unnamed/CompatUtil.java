package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Registered by ApplicationBase for every activity: counts the live and the started activities of
 * the process, so callers can tell whether the app is in the foreground and whether a start can
 * join the current task.
 */
public final class CompatUtil extends LifecycleCallbacks {
    public static int aliveCount;
    public static int startedCount;

    /**
     * True while at least one activity is started and not yet stopped.
     */
    public static boolean isAppForeground() {
        return startedCount > 0;
    }

    /**
     * True while the process holds a live activity whose task a new activity can join; otherwise
     * a start needs FLAG_ACTIVITY_NEW_TASK.
     */
    public static boolean canStartInCurrentTask() {
        return aliveCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        aliveCount++;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveCount = Math.max(0, aliveCount - 1);
    }
}
