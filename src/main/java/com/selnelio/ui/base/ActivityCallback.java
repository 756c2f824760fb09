/*
 * Lifecycle hooks that receive the ActivityBase instance. Destruction reports only the destroyed
 * screen's class.
 */
package com.selnelio.ui.base;

import android.os.Bundle;

/**
 * Activity回调
 */

public interface ActivityCallback {
    void onCreate(ActivityBase activity, Bundle saved);

    void onStartActivity(ActivityBase activity);

    void onResume(ActivityBase activity);

    void onPause(ActivityBase activity);

    void onStop(ActivityBase activity);

    void onActivityDestroy(Class<? extends ActivityBase> destroy);
}
