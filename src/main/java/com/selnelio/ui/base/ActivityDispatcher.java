/*
 * Gates every start of an ActivityBase screen. A closed flag blocks all starts. NEW_TASK is set or
 * cleared to suit the caller. Intents without a component, or whose class cannot be loaded, are
 * sent straight through and reported as false. Non-ActivityBase targets are refused, and a repeat
 * of the same target within 400 ms is dropped. The interceptor may veto a start. Only a successful
 * start records last and lastTsp and applies the target's WindowAnimator transition. Both start
 * methods are synchronized, so the throttle check and its update cannot interleave.
 */
package com.selnelio.ui.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.R;
import com.selnelio.ui.annotation.WindowAnimatorHelper;

/**
 * Activity启动调度，400ms内不重复启动同一页面
 */
public final class ActivityDispatcher {
    private final Logcat logcat = Logcat.obtain(this);
    private boolean closed;
    private Class<? extends ActivityBase> last;
    /**
     * last starts null, so the first start is never throttled whatever this initial time is.
     */
    private long lastTsp = System.currentTimeMillis();

    ActivityDispatcher() {
    }

    Class<? extends ActivityBase> getLast() {
        return last;
    }

    long getLastTsp() {
        return lastTsp;
    }

    void close() {
        closed = true;
    }

    void open() {
        closed = false;
    }

    synchronized boolean startActivity(final ViewComponent component, int requestCode, final Intent i, final Bundle bundle, final DispatcherInterceptor interceptor) {
        // While closed, both start methods return false without touching the intent.
        if (closed) {
            return false;
        }

        if (!SystemKits.isAppAlive(component.getAppContext())) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // Clears only NEW_TASK; other flags the caller set on the intent are kept.
            i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ComponentName name = i.getComponent();
        // An intent with no explicit component is launched from the application context with
        // NEW_TASK. It bypasses the throttle and the interceptor, and still returns false.
        if (name == null) {
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                component.getAppContext().startActivity(i);
            } catch (Exception e) {
                logcat.exception(e);
            }

            return false;
        }

        try {
            Class<? extends ActivityBase> from = (Class<? extends ActivityBase>) component.getTheActivity().getClass();
            Class<? extends ActivityBase> to = (Class<? extends ActivityBase>) Class.forName(name.getClassName());
            // The casts above are unchecked, so this check is what keeps non-ActivityBase classes
            // from being started.
            if (!ActivityBase.class.isAssignableFrom(to)) {
                logcat.e("Activity must be extends from " + ActivityBase.class.getName());
                return false;
            }

            long current = System.currentTimeMillis();
            // For example, with B started at t=1000, another start of B at t=1300 (300 ≤ 400) is
            // refused, while one at t=1401 or a start of any other class goes through.
            if (current - lastTsp <= 400L && last != null && last.getName().equals(to.getName())) {
                logcat.e("Start Activity " + to.getSimpleName() + " failed.");
                return false;
            }

            // onPreDispatch runs before the launch, so it can change the intent or options, or
            // cancel by returning false.
            if (interceptor != null && !interceptor.onPreDispatch(from, to, i, bundle)) {
                logcat.e("Start Activity " + to.getSimpleName() + " failed.");
                return false;
            }

            component.startActivityForResult(i, requestCode, bundle);
            // Only successful starts update these, so refused attempts do not extend the 400 ms
            // window.
            lastTsp = current;
            last = to;
            pendingTransition(component, last);
            if (interceptor != null) {
                interceptor.onPostDispatch(from, last);
            }
            return true;
        } catch (ClassNotFoundException e) {
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                component.getAppContext().startActivity(i);
            } catch (Exception e1) {
                logcat.exception(e1);
            }
            return false;
        }
    }

    synchronized boolean startActivity(final Context context, final Intent i, final Bundle bundle, final DispatcherInterceptor interceptor) {
        if (closed) {
            return false;
        }

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK in
        // Android.
        if (!SystemKits.isAppAlive(context) || !Activity.class.isInstance(context)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            i.setFlags(i.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ComponentName name = i.getComponent();
        if (name == null) {
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                logcat.exception(e);
            }

            return false;
        }

        try {
            // from stays null when the context is not a ViewComponent, so interceptors must accept
            // a null source.
            Class<? extends ActivityBase> from = null;
            if (context instanceof ViewComponent) {
                from = (Class<? extends ActivityBase>) ((ViewComponent) context).getTheActivity().getClass();
            }
            Class<? extends ActivityBase> to = (Class<? extends ActivityBase>) Class.forName(name.getClassName());
            if (!ActivityBase.class.isAssignableFrom(to)) {
                logcat.e("Activity must be extends from " + ActivityBase.class.getName());
                return false;
            }

            long current = System.currentTimeMillis();
            if (current - lastTsp <= 400L && last != null && last.getName().equals(to.getName())) {
                logcat.e("Start Activity " + to.getSimpleName() + " failed.");
                return false;
            }

            if (interceptor != null && !interceptor.onPreDispatch(from, to, i, bundle)) {
                logcat.e("Start Activity " + to.getSimpleName() + " failed.");
                return false;
            }

            context.startActivity(i, bundle);
            lastTsp = current;
            last = to;
            if (context instanceof ViewComponent) {
                pendingTransition((ViewComponent) context, last);
            }
            if (interceptor != null) {
                interceptor.onPostDispatch(from, last);
            }
            return true;
        } catch (ClassNotFoundException e) {
            try {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e1) {
                logcat.exception(e1);
            }
            return false;
        }
    }

    /**
     * Reads the WindowAnimator of clazz and overrides the current activity's transition, using
     * R.anim.fake_anim for the other side and for any value of 0 or below. When the current
     * activity is an instance of clazz, its exit animation plays as the outgoing one. Otherwise
     * its entry animation plays as the incoming one. For example, entry=0 for a new screen gives
     * fake_anim in both slots. Returns whether the annotation was found.
     */
    static boolean pendingTransition(ViewComponent component, Class<? extends Activity> clazz) {
        int[] anim = WindowAnimatorHelper.getActivityAnimRes(clazz);
        if (anim != null) {
            if (clazz.isInstance(component.getTheActivity())) {
                component.getTheActivity().overridePendingTransition(R.anim.fake_anim,
                        anim[1] > 0 ? anim[1] : R.anim.fake_anim);
            } else {
                component.getTheActivity().overridePendingTransition(anim[0] > 0 ? anim[0] : R.anim.fake_anim,
                        R.anim.fake_anim);
            }
        }

        return anim != null;
    }

    /**
     * 拦截Start Activity
     */
    public interface DispatcherInterceptor {
        /**
         * Returning false stops the start, and the dispatcher returns false without recording it.
         */
        boolean onPreDispatch(Class<? extends ActivityBase> from, Class<? extends ActivityBase> to, Intent intent, Bundle options);

        /**
         * Called after a successful start, with the same from as onPreDispatch.
         */
        void onPostDispatch(Class<? extends ActivityBase> from, Class<? extends ActivityBase> to);
    }

    /**
     * Told of each ActivityBase's lifecycle by ActivityStackManager; onActivityFinished gets the
     * class of a screen that left the stack.
     */
    public interface TrackerListener {
        void onActivityCreated(ActivityBase activity, Bundle savedInstanceState);

        void onActivityStarted(ActivityBase activity);

        void onActivityResumed(ActivityBase activity);

        void onActivityPaused(ActivityBase activity);

        void onActivityDestroyed(ActivityBase activity);

        void onActivityFinished(Class<? extends ActivityBase> clazz);
    }
}
