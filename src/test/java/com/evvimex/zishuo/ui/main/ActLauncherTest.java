package com.evvimex.zishuo.ui.main;

import android.os.Looper;
import android.view.View;

import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.model.NativeUser;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: hand-over to a running ActMain, the splash-ad choice from config. (Its init path
 * runs the signature check first, which the host's package fails: the app then ends the process.)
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
}
