/*
 * Drives DialogPreviewAd from a started ActLauncher. lookAd starts ActRewardAd for a result, and
 * the result delivered back to the host decides whether the UnlockCallback hears onAdUnlocked. The
 * callback counts its calls in an AtomicInteger, so the test can tell a cancel from an OK. Each UI
 * step goes through MainThread so that it runs on the main looper.
 */
package com.evvimex.zishuo.ui.ad;

import android.app.Activity;
import android.content.Intent;

import com.evvimex.zishuo.MainThread;
import com.evvimex.zishuo.http.StandInServer;
import com.evvimex.zishuo.ui.main.ActLauncher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.UnlockCallback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview unlock dialog: watching the ad opens the reward screen, and only an OK result from
 * it unlocks.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class DialogPreviewAdTest {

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
    public void onlyAnOkResultOfTheRewardScreenUnlocks() throws Exception {
        ActLauncher host = MainThread.start(ActLauncher.class);
        AtomicInteger unlocked = new AtomicInteger();
        DialogPreviewAd dialog = MainThread.call(() -> new DialogPreviewAd(host, 1, new UnlockCallback() {
            @Override
            public void onAdUnlocked() {
                unlocked.incrementAndGet();
            }

            @Override
            public void onVipUnlocked() {
            }
        }));
        MainThread.run(dialog::lookAd);
        // Waits until the dialog has started an activity; peek leaves the intent queued for the
        // next line to take.
        MainThread.await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent reward = shadowOf(host).getNextStartedActivity();
        assertEquals(ActRewardAd.class.getName(), reward.getComponent().getClassName());

        // receiveResult hands the reward screen's result to the host as if that screen had
        // finished; a cancel leaves the count at 0.
        MainThread.run(() -> shadowOf(host).receiveResult(reward, Activity.RESULT_CANCELED, null));
        assertEquals(0, unlocked.get());
        // The same intent coming back with RESULT_OK brings the count to exactly 1.
        MainThread.run(() -> shadowOf(host).receiveResult(reward, Activity.RESULT_OK, null));
        assertEquals(1, unlocked.get());
    }
}
