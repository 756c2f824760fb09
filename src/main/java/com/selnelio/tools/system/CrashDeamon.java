/*
 * Installs a process-wide uncaught exception handler that moves handling onto the main thread and
 * keeps the main looper running after a failure. registerHandler stores the Application and the
 * extra handler and sets the inner dispatcher as default. It also re-enters Looper.loop() whenever
 * a main-thread message throws, passing the throwable to the current default handler. The
 * dispatcher offers each throwable to the extra handler first. If that declines, the custom
 * handler takes it, then the handler captured at first getInstance, then killing all processes.
 * registerHandler must run before any throwable arrives.
 */
package com.selnelio.tools.system;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.log.Logcat;

/**
 * Description:
 * <p/>
 * 全局异常捕获
 */
public class CrashDeamon {

    private class InternalUncaughtExceptionDispatcher implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(final Thread thread, final Throwable ex) {
            // While a posted dispatch is pending, a second throwable goes straight to the fallback
            // chain instead of posting again; the dispatcher is put back once the post runs.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> handleExceptionInternal(t, e));

            // Handling is deferred to the main thread, so registerHandler must have set
            // mApplication before any throwable arrives.
            new Handler(mApplication.getMainLooper()).post(() -> {
                // A true return from the extra handler consumes the throwable; the default set in
                // the constructor always returns false.
                if (mExtraHandler == null || !mExtraHandler.handleThrowable(thread, ex)) {
                    handleExceptionInternal(thread, ex);
                }
                Thread.setDefaultUncaughtExceptionHandler(mInternalDefaultHandler);
                LOGCAT.e("Exception handle finish");
            });
        }

        private void handleExceptionInternal(final Thread thread, final Throwable ex) {
            if (mCustomDefaultHandler != null) {
                mCustomDefaultHandler.uncaughtException(thread, ex);
            } else if (mSystemDefaultHandler != null) {
                mSystemDefaultHandler.uncaughtException(thread, ex);
            } else {
                SystemKits.killAllProcesses(mApplication);
            }
        }
    }

    private static final Logcat LOGCAT = Logcat.obtain(CrashDeamon.class);

    private final Thread.UncaughtExceptionHandler mInternalDefaultHandler;

    /**
     * Captured when the singleton is first built, before the dispatcher replaces it.
     */
    private final Thread.UncaughtExceptionHandler mSystemDefaultHandler;

    private Thread.UncaughtExceptionHandler mCustomDefaultHandler;

    private ExtraThrowableHandler mExtraHandler;

    private Application mApplication;

    private static CrashDeamon INSTANCE;

    private CrashDeamon() {
        mInternalDefaultHandler = new InternalUncaughtExceptionDispatcher();
        mSystemDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        mExtraHandler = (t, e) -> false;
    }

    public static CrashDeamon getInstance() {
        synchronized (CrashDeamon.class) {
            if (INSTANCE == null) {
                synchronized (CrashDeamon.class) {
                    INSTANCE = new CrashDeamon();
                }
            }
            return INSTANCE;
        }
    }

    public void registerHandler(Application application, ExtraThrowableHandler handler) {
        mApplication = application;
        mExtraHandler = handler;
        Thread.setDefaultUncaughtExceptionHandler(mInternalDefaultHandler);
        new Handler(mApplication.getMainLooper()).post(() -> {
            // Each pass runs the main queue inside this message; when a message throws, the loop
            // is entered again so later posts, including the dispatcher's, still run.
            while (true) {
                try {
                    LOGCAT.e("Main Looper prepare to recharged.");
                    Looper.loop();
                } catch (Throwable throwable) {
                    LOGCAT.exception(throwable);
                    Thread.getDefaultUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    public CrashDeamon setCustomDefaultHandler(Thread.UncaughtExceptionHandler handler) {
        mCustomDefaultHandler = handler;
        return this;
    }

    public interface ExtraThrowableHandler {

        boolean handleThrowable(final Thread thread, final Throwable ex);
    }
}
