package com.evvimex.zishuo.ui.usercenter;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.ui.base.ApplicationBase;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the user-center screens.
 */
final class UcTests {

    /** The part of the app's start these screens need: the file workspace, a started app. */
    static void prepare() {
        try {
            WorkspaceManager.init(RuntimeEnvironment.getApplication(), AppFileProvider.class);
        } catch (IllegalArgumentException registeredByEarlierTest) {
            // the workspace registry outlives one test's application
        }
        ApplicationBase.instance.pendingExit = true;
    }

    /**
     * Runs the main looper for the given time, for answers the test expects not to change anything.
     */
    static void settle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * The first view of the given type under root (depth first), or null.
     */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
