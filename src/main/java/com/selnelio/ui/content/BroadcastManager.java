/*
 * Delivers two system broadcasts, connectivity change and close-system-dialogs, to lists of
 * ReceiverCallback objects through two built-in receivers, and also registers plain receivers on
 * the in-process LocalBroadcastManager. The constructor registers both built-in receivers with the
 * application context, and callbacks are attached per Filter and removed again with
 * removeCallback. App focus is tracked in the available flag of the AppFocusChange constant, which
 * focusReceiver, onActivityResumed and onActivityStopped all share. A resume sets the flag and
 * notifies, while a backgrounding stop or a close-system-dialogs broadcast clears it and notifies,
 * so each transition reaches callbacks once.
 */
package com.selnelio.ui.content;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;

import com.selnelio.ui.base.ActivityBase;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleObserver;
import com.selnelio.ui.base.ComponentCallback;
import unnamed.CompatUtil;
import com.selnelio.ui.base.ViewComponent;

/**
 * This is a process-wide singleton holding only the application context. It lists every receiver
 * it registered so that unregisterReceiver can recognise its own.
 */
public final class BroadcastManager implements ActivityLifecycleObserver {
    /**
     * Created lazily under LOCK, but getInstance reads it again after leaving the synchronized
     * block.
     */
    public static BroadcastManager instance;
    public static final Object LOCK = new Object();

    public List<BroadcastReceiver> receivers;
    public final Application application;

    /**
     * Only the first caller's context is used, and every later call ignores its argument and
     * returns the same object.
     */
    public static BroadcastManager getInstance(@NonNull Context context) {
        synchronized (LOCK) {
            if (null == instance) {
                instance = new BroadcastManager(context);
            }
        }
        return instance;
    }

    public BroadcastManager(@NonNull Context context) {
        // The cast throws ClassCastException if getApplicationContext does not return an
        // Application.
        application = (Application) context.getApplicationContext();
        receivers = new ArrayList<>();

        new ArrayMap<>();

        // networkReceiver and focusReceiver are field initializers, which Java runs before this
        // constructor body, so both are already non-null here; each IntentFilter matches the
        // receiver's own action string.
        registerSystemReceiver(networkReceiver, new IntentFilter(LocalReceiver.filterOf(networkReceiver)));
        registerSystemReceiver(focusReceiver, new IntentFilter(LocalReceiver.filterOf(focusReceiver)));
    }

    /**
     * The callback hears the broadcasts of the filter (network changes or app focus changes).
     */
    public void registerCallback(@NonNull Filter filter, @NonNull ReceiverCallback callback) {
        // Any filter other than Network selects focusReceiver. Unlike addCallback, this skips a
        // callback that is already listed.
        LocalReceiver receiver = Filter.Network == filter ? networkReceiver : focusReceiver;
        if (!receiver.callbacks.contains(callback)) {
            receiver.callbacks.add(callback);
        }
    }

    /**
     * Registration goes through the application context, so the receiver hears system broadcasts
     * rather than LocalBroadcastManager ones.
     */
    public void registerSystemReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        application.registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    @Override
    public void onActivityDestroyed(@NonNull Class<? extends ActivityBase> clazz) {
    }

    @Override
    public void onActivityStarted(@NonNull ActivityBase activity) {

    }

    @Override
    public void onActivityStopped(@NonNull ActivityBase activity) {
        // 应用退到后台时通知焦点丢失
        if (Filter.AppFocusChange.isAvailable() && !CompatUtil.isAppForeground()) {
            // The flag is cleared before notifying, so a close-system-dialogs broadcast arriving
            // afterwards is ignored by focusReceiver and the loss is reported once. The empty
            // Intent carries no action, so callbacks must rely on the filter argument.
            Filter.AppFocusChange.available = false;

            for (ReceiverCallback callback : focusReceiver.callbacks) {
                callback.onReceived(application, new Intent(), Filter.AppFocusChange);
            }
        }
    }

    @Override
    public void onActivityPaused(@NonNull ActivityBase activity) {

    }

    @Override
    public void onActivityCreated(@NonNull ActivityBase activity, Bundle savedInstanceState) {

    }

    /**
     * Passes every connectivity broadcast to each callback unconditionally; no return value of
     * onReceived is used.
     */
    public final LocalReceiver networkReceiver = new LocalReceiver(Filter.Network.getFilter(), ReceiverType.System) {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (ReceiverCallback callback : callbacks) {
                callback.onReceived(context, intent, Filter.Network);
            }
        }
    };

    /**
     * Only the first close-system-dialogs broadcast after a resume gets through; later ones return
     * early until onActivityResumed sets the flag again.
     */
    public final LocalReceiver focusReceiver = new LocalReceiver(Filter.AppFocusChange.getFilter(), ReceiverType.System) {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Filter.AppFocusChange.isAvailable()) {
                return;
            }

            Filter.AppFocusChange.available = false;

            for (ReceiverCallback callback : callbacks) {
                callback.onReceived(context, intent, Filter.AppFocusChange);
            }
        }
    };

    @Override
    public void onActivityResumed(@NonNull ActivityBase activity) {
        // Already focused, for example when a second activity resumes without a backgrounding stop
        // in between, so callbacks are not told twice.
        if (Filter.AppFocusChange.isAvailable()) {
            return;
        }

        Filter.AppFocusChange.available = true;

        for (ReceiverCallback callback : focusReceiver.callbacks) {
            callback.onReceived(application, new Intent(), Filter.AppFocusChange);
        }
    }

    /**
     * Each constant pairs a broadcast action with a mutable available flag, and because enum
     * constants are process-wide, that flag is global state.
     */
    public enum Filter {
        Network("android.net.conn.CONNECTIVITY_CHANGE"),

        //界面焦点变动的系统广播
        AppFocusChange("android.intent.action.CLOSE_SYSTEM_DIALOGS");

        Filter(String filter) {
            this.filter = filter;
        }

        public String filter;
        /**
         * Starts false, so the first onActivityResumed always notifies focus callbacks.
         */
        public boolean available;

        public String getFilter() {
            return filter;
        }

        public boolean isAvailable() {
            return this.available;
        }
    }

    /**
     * System marks a receiver registered with the application context; unregisterReceiver branches
     * on it.
     */
    public enum ReceiverType {
        Local, System
    }

    /**
     * No call in this class uses the returned boolean.
     */
    public interface ReceiverCallback {
        @UiThread
        boolean onReceived(Context context, Intent intent, Filter filter);
    }

    /**
     * Holds its action string, its ReceiverType and the callbacks that the anonymous subclasses
     * loop over in onReceive.
     */
    public static abstract class LocalReceiver extends BroadcastReceiver {
        //广播接收的页面回调
        public List<ReceiverCallback> callbacks;

        public String filter;
        public ReceiverType type;

        public LocalReceiver(String filter, ReceiverType type) {
            this.filter = filter;
            this.type = type;
            callbacks = new ArrayList<>();
        }

        public static String filterOf(LocalReceiver receiver) {
            return receiver.filter;
        }
    }

    // -------------------------------------业务动作变更广播-------------------------------------

    //该方法只适用于页面创建时注册清除广播
    public static void registerBound(@NonNull final ViewComponent host, @NonNull final BroadcastReceiver receiver, @NonNull String action, String... otherActions) {
        // The receiver is registered right away and removed when the host next calls onResume.
        // The host callback is never removed, so every later resume calls unregisterReceiver
        // again. For a plain receiver that is no longer listed, that call does nothing.
        host.addCallback(new ComponentCallback() {
            @Override
            public void onResume() {
                BroadcastManager.getInstance(host.getAppContext()).unregisterReceiver(receiver);
            }
        });
        BroadcastManager.getInstance(host.getAppContext()).registerLocalActions(receiver, action, otherActions);
    }

    /**
     * One IntentFilter matches the first action plus every extra one; with no extras it matches
     * only action.
     */
    public void registerLocalActions(@NonNull BroadcastReceiver receiver, @NonNull String action, String... otherActions) {
        IntentFilter intentFilter = new IntentFilter(action);
        for (String otherAction : otherActions) {
            intentFilter.addAction(otherAction);
        }
        registerLocalReceiver(receiver, intentFilter);
    }

    /**
     * Receivers registered here hear only broadcasts sent inside this process through
     * LocalBroadcastManager, such as those from sendLocalBroadcast.
     */
    public void registerLocalReceiver(@NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter) {
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, filter);
        receivers.add(receiver);
    }

    public void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(application).sendBroadcast(intent);
    }

    /**
     * A LocalReceiver of type System is unregistered from the application context whether or not
     * it is listed, and a Local-typed LocalReceiver is left alone. Any other receiver is removed
     * from LocalBroadcastManager only if it is listed. Exceptions such as unregistering twice are
     * caught and printed.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            if (receiver instanceof LocalReceiver) {
                if (ReceiverType.System == ((LocalReceiver) receiver).type) {
                    application.unregisterReceiver(receiver);
                    receivers.remove(receiver);
                }
            } else if (receivers.contains(receiver)) {
                LocalBroadcastManager.getInstance(application).unregisterReceiver(receiver);
                receivers.remove(receiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends without a duplicate check, so a callback added twice is invoked twice per broadcast.
     * The default branch returns false only for a constant not handled above.
     */
    public boolean addCallback(Filter filter, ReceiverCallback callback) {
        switch (filter) {
            case Network:
                networkReceiver.callbacks.add(callback);
                break;
            case AppFocusChange:
                focusReceiver.callbacks.add(callback);
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Removes a single occurrence from the first list that holds it. A callback present in both
     * lists stays in focusReceiver until a second call.
     */
    public void removeCallback(ReceiverCallback callback) {
        if (networkReceiver.callbacks.contains(callback)) {
            networkReceiver.callbacks.remove(callback);
        } else if (focusReceiver.callbacks.contains(callback)) {
            focusReceiver.callbacks.remove(callback);
        }
    }
}
