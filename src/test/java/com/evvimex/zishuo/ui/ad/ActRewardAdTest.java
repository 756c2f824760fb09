/*
 * Starts the reward-ad and full-screen-ad activities after the launcher, and waits until each one
 * finishes on its own. With no ad served, each screen leaves its ad field null, and the reward
 * screen sets no result.
 */
package com.evvimex.zishuo.ui.ad;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.main.ActLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad screens on the ad stand-in, which serves no ad: the reward screen closes without a result
 * (so nothing is unlocked), the full-screen one closes too.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class ActRewardAdTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        MainThread.start(ActLauncher.class);
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void withNoAdServedTheRewardScreenClosesWithoutAResult() throws Exception {
        ActRewardAd screen = MainThread.start(ActRewardAd.class);
        // MainThread.await polls on the main thread until the screen reports that it is finishing.
        MainThread.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        // A null rewardAd shows that no ad object was ever loaded.
        assertNull(screen.rewardAd);
        // With no result intent, the caller gets no data back from this screen.
        assertTrue(shadowOf(screen).getResultIntent() == null);
    }

    @Test
    public void withNoAdServedTheFullScreenAdCloses() throws Exception {
        ActFullScreenVideoAd screen = MainThread.start(ActFullScreenVideoAd.class);
        MainThread.await(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertNull(screen.fullScreenAd);
    }
}
