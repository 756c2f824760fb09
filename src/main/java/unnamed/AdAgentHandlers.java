/*
 * Lazily creates background looper threads and caches a Handler bound to each, so callers can post
 * work off the main thread. Each getter is synchronized on the class, so concurrent first calls
 * create only one thread per kind, and later calls return the cached Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class AdAgentHandlers {

    public static Handler pendingHandler, backHandler, idleHandler, normalHandler;

    public static synchronized Handler getBackHandler() {
        if (null != backHandler) return backHandler;

        HandlerThread handlerThread = new HandlerThread("ADAgentBack");
        handlerThread.start();
        backHandler = new Handler(handlerThread.getLooper());
        handlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread t, Throwable e) {
            }
        });

        return backHandler;
    }

    public static synchronized Handler getNormalHandler() {
        if (null != normalHandler) return normalHandler;

        HandlerThread handlerThread = new HandlerThread("ADAgentNormal");
        // Set before start, so the looper runs at minimum priority from the outset.
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        normalHandler = new Handler(handlerThread.getLooper());
        handlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public final void uncaughtException(Thread t, Throwable e) {
            }
        });

        return normalHandler;
    }
}
