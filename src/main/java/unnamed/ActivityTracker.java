/*
 * Gates activity launches: a locked tracker refuses them, and a repeat launch of the same
 * ActivityBase subclass within 400 ms is dropped. Both start methods follow one path. They fix the
 * NEW_TASK flag, resolve the explicit component to a class, and check the debounce and the
 * optional DispatchCallback veto. Then they start the activity, record lastStartTime and
 * lastActivity, apply any TransitionAnim and notify the callback. Intents with no component, or
 * whose class cannot be loaded, skip the gate and start with NEW_TASK, yet still return false.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selnelio.ui.R;
import com.selnelio.ui.base.ActivityBase;

public final class ActivityTracker {
    /**
     * Time of the last accepted launch. It is set at construction, but it only matters once
     * lastActivity is set.
     */
    public long lastStartTime;
    /**
     * Class of the last launch that passed the gate. It is null until the first one, which lets
     * the first launch through whatever the timing.
     */
    public Class<? extends ActivityBase> lastActivity;
    /**
     * When true, both start methods return false at once without touching the intent.
     */
    public boolean locked;

    public final Logger2 logger = new Logger2(ActivityTracker.class.getSimpleName());

    /**
     * Reads the TransitionAnim annotation on the target class and applies it to the host activity,
     * returning true only when the annotation is present. A value of zero or less falls back to
     * R.anim.fake_anim. Callers run it right after the start call, since overridePendingTransition
     * acts on the transition just requested.
     */
    public static boolean applyTransitionAnim(@NonNull ViewComponent activityHost,
                                              @NonNull Class<? extends Activity> shouldApplyActivity) {
        int[] array;

        if (shouldApplyActivity.isAnnotationPresent(TransitionAnim.class)) {
            TransitionAnim transitionAnim = shouldApplyActivity.getAnnotation(TransitionAnim.class);
            array = new int[]{transitionAnim.entry(), transitionAnim.exit()};
        } else {
            array = null;
        }

        if (null != array) {
            if (shouldApplyActivity.isInstance(activityHost.getTheActivity())) {
                //如果目标实例与当前的实例相同
                activityHost.getTheActivity().overridePendingTransition(R.anim.fake_anim, array[1] > 0 ? array[1] : R.anim.fake_anim);
            } else {
                //如果目标实例与当前的实例不同，应用转场动画
                activityHost.getTheActivity().overridePendingTransition(array[0] > 0 ? array[0] : R.anim.fake_anim, R.anim.fake_anim);
            }
        }

        return null != array;
    }

    public ActivityTracker() {
        locked = false;
        lastStartTime = System.currentTimeMillis();
    }

    public Class<? extends ActivityBase> getLastActivity() {
        return lastActivity;
    }

    public long getLastStartTime() {
        return lastStartTime;
    }

    public void unlock() {
        locked = false;
    }

    public void lock() {
        locked = true;
    }

    /**
     * Starts through the host's startActivityForResult so the result returns to the host. It
     * returns true only when the gated launch actually ran.
     */
    public synchronized boolean startActivityForResult(@NonNull ViewComponent activityHost,
                                                       int requestCode,
                                                       @NonNull Intent proposal,
                                                       @Nullable Bundle options,
                                                       @Nullable DispatchCallback callback) {
        if (locked) {
            return false;
        }

        // Clears only NEW_TASK; other flags the caller set on the intent are kept.
        if (!CompatUtil.canStartInCurrentTask()) {
            proposal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            proposal.setFlags(proposal.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ComponentName component = proposal.getComponent();

        if (null != component) {
            try {

                Class startOrigins = activityHost.getTheActivity().getClass();
                // Loading a class this app cannot find throws ClassNotFoundException, which sends
                // the call to the plain start below.
                Class targetActivity = Class.forName(component.getClassName());

                // Only ActivityBase subclasses pass through the gate; any other class is logged
                // and not started.
                if (ActivityBase.class.isAssignableFrom(targetActivity)) {
                    long time = System.currentTimeMillis();

                    // Debounce: launching the same class at t=1000 ms and again at t=1300 ms gives
                    // 300, not over 400, so the second call is dropped. A different class, or a
                    // gap over 400 ms, passes.
                    if (time - lastStartTime > 400 || lastActivity == null || !lastActivity.getName().equals(targetActivity.getName())) {
                        // A non-null callback can veto the launch. A veto ends in the same failure
                        // log and false result as the debounce.
                        if (callback == null || callback.shouldStart(startOrigins, targetActivity, proposal, options)) {
                            activityHost.startActivityForResult(proposal, requestCode, options);

                            // State is recorded only after a successful start, so a vetoed or
                            // debounced call leaves the timer unchanged.
                            lastStartTime = time;
                            lastActivity = targetActivity;

                            applyTransitionAnim(activityHost, lastActivity);

                            if (null != callback) {
                                callback.onPostDispatch(startOrigins, lastActivity);
                            }

                            return true;
                        }
                    }
                    logger.error("Start Activity " + targetActivity.getSimpleName() + " failed.");
                } else {
                    logger.error("Activity must be extends from " + ActivityBase.class.getName());
                }
            } catch (ClassNotFoundException ex) {
                // This fallback starts from the application context, which needs NEW_TASK. The
                // result still reports false, and errors are only traced.
                try {
                    proposal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activityHost.getAppContext().startActivity(proposal);
                } catch (Exception ex2) {
                    logger.debugTrace(ex2);
                }
            }
        } else {
            // Implicit intents have no class to check, so the gate and the callback are skipped.
            try {
                proposal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityHost.getAppContext().startActivity(proposal);
            } catch (Exception ex2) {

                logger.debugTrace(ex2);
            }
        }

        return false;
    }

    /**
     * Same gate for any Context. startOrigins stays null unless the context is an ViewComponent,
     * which is why shouldStart accepts a null current activity.
     */
    public synchronized boolean startActivity(@NonNull Context context,
                                              @NonNull Intent proposal,
                                              @Nullable Bundle options,
                                              @Nullable DispatchCallback callback) {
        if (locked) {
            return false;
        }

        // NEW_TASK is cleared only when the current task is usable and the context is an Activity.
        // Any other Context needs NEW_TASK to start an activity.
        if (CompatUtil.canStartInCurrentTask() && Activity.class.isInstance(context)) {
            proposal.setFlags(proposal.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            proposal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ComponentName component = proposal.getComponent();

        if (null != component) {
            try {

                Class startOrigins = null;

                if (context instanceof ViewComponent) {
                    startOrigins = ((ViewComponent) context).getTheActivity().getClass();
                }

                Class targetActivity = Class.forName(component.getClassName());

                if (ActivityBase.class.isAssignableFrom(targetActivity)) {
                    long time = System.currentTimeMillis();

                    if (time - lastStartTime > 400 || lastActivity == null || !lastActivity.getName().equals(targetActivity.getName())) {
                        if (callback == null || callback.shouldStart(startOrigins, targetActivity, proposal, options)) {
                            context.startActivity(proposal, options);

                            lastStartTime = time;
                            lastActivity = targetActivity;

                            // Transition animations need a ViewComponent host, so plain contexts
                            // start without them.
                            if (context instanceof ViewComponent) {
                                applyTransitionAnim((ViewComponent) context, lastActivity);
                            }

                            if (null != callback) {
                                callback.onPostDispatch(startOrigins, targetActivity);
                            }

                            return true;
                        }
                    }
                    logger.error("Start Activity " + targetActivity.getSimpleName() + " failed.");
                } else {
                    logger.error("Activity must be extends from " + ActivityBase.class.getName());
                }
            } catch (ClassNotFoundException ex) {

                try {
                    proposal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(proposal);
                } catch (Exception ex2) {
                    logger.debugTrace(ex2);
                }
            }
        } else {
            try {
                proposal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(proposal);
            } catch (Exception ex2) {

                logger.debugTrace(ex2);
            }
        }

        return false;
    }

    /**
     * Hooks around a gated launch. shouldStart runs before the start and can veto it.
     * onPostDispatch runs after a successful start with the same origin and target classes.
     */
    public interface DispatchCallback {
        //判断是否启动新的Activity
        boolean shouldStart(@Nullable Class<? extends ActivityBase> currentActivity,
                            @NonNull Class<? extends ActivityBase> targetActivity,
                            @NonNull Intent proposal, @Nullable Bundle options);

        void onPostDispatch(@Nullable Class<? extends ActivityBase> currentActivity,
                            @NonNull Class<? extends ActivityBase> targetActivity);
    }
}
