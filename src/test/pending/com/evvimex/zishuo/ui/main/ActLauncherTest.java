package com.evvimex.zishuo.ui.main;

import android.os.Looper;
import android.view.View;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.model.NativeUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher: hand-over to a running ActMain, the signature check at the start, the splash-ad
 * choice from config.
 */
@RunWith(RobolectricTestRunner.class)
public class ActLauncherTest {

    @Test
    public void handsOverToARunningActMain() {
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        Robolectric.buildActivity(ActMain.class).setup();
        ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aForeignSignatureStopsTheStartBeforeInit() {
        // The host's package carries no signature of the app's, so the check stays in force:
        // nothing is initialised and ActMain is never started, not even by the 8 s fallback.
        ApplicationBase.setPrefFlag("sp_dp_privacy_dialog");
        ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertTrue(launcher.isSignatureInvalid());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void noSplashAdFromConfigMarksTheAdDoneAndTheAdStandInServesNone() {
        ActLauncher launcher = Robolectric.buildActivity(ActLauncher.class).setup().get();
        NativeUser.getInstance().getConfig().start_app_ads_source = 0;
        launcher.loadAd();
        assertTrue(launcher.readyState.isMarked(1));
        assertEquals(View.GONE, launcher.flOwnAd.getVisibility());

        ActLauncher second = Robolectric.buildActivity(ActLauncher.class).setup().get();
        NativeUser.getInstance().getConfig().start_app_ads_source = 2;
        second.loadAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(second.readyState.isMarked(1));
    }
}
