package com.evvimex.zishuo.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.ui.base.ApplicationBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: hand-over to a running ActMain, the splash-ad choice from config, the background
 * init, the 8 s fallback and the hand-over to ActMain. Its agree and disagree paths run the
 * signature check first, which the host's package fails (the app then ends the process), so
 * these tests begin behind it: they do what those paths do after the check (post the fallback,
 * run the init on the global pool) and call the launcher's own code from there.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ActLauncherTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void handsOverToARunningActMain() throws Exception {
        MainThread.home();
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        MainThread.await(launcher::isFinishing);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void noSplashAdMarksTheAdDoneAndAThirdPartyAdWithoutConfigWaits() throws Exception {
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        MainThread.run(() -> {
            NativeUser.getInstance().getConfig().start_app_ads_source = 0;
            launcher.loadAd();
        });
        assertTrue(launcher.readyState.isMarked(1));
        assertEquals(View.GONE, launcher.flOwnAd.getVisibility());

        // The ad providers are registered by the init that consent starts.
        ((CoreApplication) RuntimeEnvironment.getApplication()).registerAdProviders();
        ActLauncher second = MainThread.start(ActLauncher.class);
        MainThread.run(() -> {
            NativeUser.getInstance().getConfig().start_app_ads_source = 2;
            second.loadAd();
        });
        // Without the encrypted config the ad ids are "", the provider is not ready and no ad
        // result comes: the mark stays unset and the start waits for the 8 s fallback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(second.readyState.isMarked(1));
    }

    /**
     * The next activity the app started, or null.
     */
    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void backgroundInitSetsEveryMarkerThenHandsOverToActMainOnce() throws Exception {
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        // The agree path behind the check: the fallback, then the init on the global pool.
        MainThread.run(() -> launcher.postDelay(launcher.forwardHomeTask, 8000));
        TaskPoolFactory.getGlobal().submit(launcher::initAppInBackground);
        MainThread.await(() -> launcher.readyState.isAllDone() && !server.stateQuietly().getJSONArray("installs").isEmpty());
        assertTrue(launcher.readyState.isAllDone());
        assertFalse(server.state().getJSONArray("installs").isEmpty());
        assertEquals(ActMain.class.getName(), nextStarted());

        // The hand-over dropped the fallback: nothing is started a second time (past the
        // dispatcher's 400 ms, real clock, in which it drops a repeat by itself).
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(nextStarted());
        MainThread.start(ActMain.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aSplashAdThatNeverAnswersIsLeftAfterEightSeconds() throws Exception {
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        NativeUser.getInstance().getConfig().start_app_ads_source = 2;
        NativeUser.getInstance().store();
        MainThread.run(() -> launcher.postDelay(launcher.forwardHomeTask, 8000));
        TaskPoolFactory.getGlobal().submit(launcher::initAppInBackground);
        MainThread.await(() -> launcher.readyState.isMarked(0) && launcher.readyState.isMarked(2) && launcher.adProvider != null);
        assertFalse(launcher.readyState.isMarked(1));
        assertNull(nextStarted());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActMain.class.getName(), nextStarted());
    }

    @Test
    public void declineRunsOnlyLocalInitAndHandsOverAtOnce() throws Exception {
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        // The disagree path behind the check: local init on the global pool, then the hand-over.
        TaskPoolFactory.getGlobal().submit(() -> {
            try {
                CoreApplication.getInstance().initNecessary();
            } finally {
                launcher.forwardHomeTask.run();
            }
        });
        MainThread.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(ActMain.class.getName(), nextStarted());
        assertFalse(ApplicationBase.getPrefFlag("sp_dp_privacy_dialog"));
        // Nothing of the device goes to the server without consent.
        Thread.sleep(1000);
        assertTrue(server.state().getJSONArray("installs").isEmpty());
    }

    @Test
    public void theOwnSplashAdFromConfigCountsDownAndSkipEndsIt() throws Exception {
        ActLauncher launcher = MainThread.start(ActLauncher.class);
        MainThread.run(() -> {
            NativeUser.getInstance().getConfig().start_app_ads_source = 1;
            NativeUser.getInstance().getConfig().startup_image_url = server.base + "media/img/splash.png";
            launcher.loadAd();
        });
        MainThread.await(() -> launcher.countdownTimer != null);
        assertEquals(View.VISIBLE, launcher.flOwnAd.getVisibility());
        assertEquals("跳过 4", launcher.tvSkip.getText().toString());
        assertFalse(launcher.readyState.isMarked(1));

        MainThread.run(launcher.tvSkip::performClick);
        assertTrue(launcher.readyState.isMarked(1));
    }
}
