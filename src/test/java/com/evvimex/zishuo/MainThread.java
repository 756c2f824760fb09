package com.evvimex.zishuo;

import android.app.Activity;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.selnelio.dao.kv.KVManager;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.ui.main.ActLauncher;
import com.evvimex.zishuo.ui.main.ActMain;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the app's own Application: CoreApplication's crash daemon re-enters the main
 * looper for good, as it may on a device, so tests of the app run with the main looper on its own
 * thread (LooperMode INSTRUMENTATION_TEST) and hand their UI work to it through here.
 */
public final class MainThread {

    private MainThread() {
    }

    public interface Call<T> {
        T call() throws Exception;
    }

    public interface Run {
        void run() throws Exception;
    }

    public static <T> T call(Call<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        InstrumentationRegistry.getInstrumentation().runOnMainSync(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    public static void run(Run run) throws Exception {
        call(() -> {
            run.run();
            return null;
        });
    }

    /**
     * Creates, starts and resumes the activity on the main thread.
     */
    public static <T extends Activity> T start(Class<T> type) throws Exception {
        return call(() -> Robolectric.buildActivity(type).setup().get());
    }

    /**
     * The home screen as the app lets it start: the launcher first (before consent, so it only
     * shows the privacy dialog), then consent, then ActMain. The app's setup stops at the start
     * checks (ThirdHelper.init: no signature, no encrypted config) before it opens the key-value
     * store; this opens it as that setup would.
     */
    public static ActMain home() throws Exception {
        KVManager.init(RuntimeEnvironment.getApplication());
        start(ActLauncher.class);
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        return start(ActMain.class);
    }

    /**
     * Runs the main looper, its clock moving on with the real one, until the condition holds (or
     * 15 s pass).
     */
    public static void await(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!call(done::getAsBoolean) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
