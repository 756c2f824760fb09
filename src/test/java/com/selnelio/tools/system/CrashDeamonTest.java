/*
 * Gives CrashDeamon an Application whose main looper is a HandlerThread, plus two handlers that
 * record into one queue. The custom default handler records every throwable it gets; the extra
 * handler accepts only IllegalStateException. A thread dying with IllegalStateException must reach
 * only the extra handler; one dying with RuntimeException reaches the extra handler and then the
 * custom one. After each crash the test waits until the daemon's dispatcher is the default handler
 * again. tearDown restores the JVM-wide default handler saved when the test object was built.
 */
package com.selnelio.tools.system;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/**
 * The crash daemon hands a background thread's uncaught throwable to the extra handler on the
 * application's looper; one the extra handler declines goes to the custom default handler, and the
 * daemon is the default handler again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashDeamonTest {

    /**
     * Stands in for the application's main thread, so the extra handler runs on a real looper
     * apart from the test thread.
     */
    private final HandlerThread looperThread = new HandlerThread("app-main");

    /**
     * Captured before the daemon installs itself, so tearDown can put it back.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(before);
        looperThread.quit();
    }

    @Test
    public void uncaughtThrowablesGoToTheExtraHandlerThenTheCustomOne() throws Exception {
        looperThread.start();
        Application app = new Application() {
            @Override
            public Looper getMainLooper() {
                return looperThread.getLooper();
            }
        };
        BlockingQueue<String> handled = new ArrayBlockingQueue<>(4);
        CrashDeamon deamon = CrashDeamon.getInstance()
                .setCustomDefaultHandler((t, e) -> handled.add("custom:" + e.getMessage()));
        deamon.registerHandler(app, (t, e) -> {
            handled.add("extra:" + e.getMessage());
            return e instanceof IllegalStateException;
        });
        // The handler registerHandler installed as default; later checks compare against this
        // exact instance.
        Thread.UncaughtExceptionHandler dispatcher = Thread.getDefaultUncaughtExceptionHandler();

        crashOnThread(new IllegalStateException("first"));
        assertEquals("extra:first", handled.poll(5, TimeUnit.SECONDS));
        // The extra handler returned true, so no custom entry may follow within 300 ms.
        assertNull(handled.poll(300, TimeUnit.MILLISECONDS));
        waitUntilDefaultIs(dispatcher);

        crashOnThread(new RuntimeException("second"));
        assertEquals("extra:second", handled.poll(5, TimeUnit.SECONDS));
        assertEquals("custom:second", handled.poll(5, TimeUnit.SECONDS));
        waitUntilDefaultIs(dispatcher);
        assertSame(dispatcher, Thread.getDefaultUncaughtExceptionHandler());
    }

    private static void crashOnThread(RuntimeException e) throws InterruptedException {
        // Throwing out of run makes the exception uncaught. join returns only after the uncaught
        // handler called on this thread has finished.
        Thread thread = new Thread(() -> {
            throw e;
        });
        thread.start();
        thread.join();
    }

    private static void waitUntilDefaultIs(Thread.UncaughtExceptionHandler handler) throws InterruptedException {
        // Polls up to 50 times every 100 ms, about 5 s in all. It never fails by itself; only the
        // later assertSame checks the result.
        for (int i = 0; i < 50 && Thread.getDefaultUncaughtExceptionHandler() != handler; i++) {
            Thread.sleep(100);
        }
    }
}
