/*
 * Lifecycle callbacks for ActivityBase screens that the stack manager forwards to a single
 * observer. Destroy hands on only the class, because by then the manager has already removed the
 * instance from its stack.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.selnelio.ui.base.ActivityBase;

/**
 * Lifecycle of the app's ActivityBase screens, as ActivityStackManager hands it on.
 */
public interface ActivityLifecycleObserver {
    void onActivityCreated(@NonNull ActivityBase activity, Bundle savedInstanceState);

    void onActivityStarted(@NonNull ActivityBase activity);

    void onActivityResumed(@NonNull ActivityBase activity);

    void onActivityPaused(@NonNull ActivityBase activity);

    void onActivityStopped(@NonNull ActivityBase activity);

    /**
     * Gets the class that the stack returned on removal, not the destroyed instance.
     */
    void onActivityDestroyed(@NonNull Class<? extends ActivityBase> clazz);
}
